// Stand-in for the multidex library's application class: a plain framework Application.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
