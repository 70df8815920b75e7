// Stand-in for the multidex library's application class: a plain framework Application.
package com.garlatro.cricketLiveLine.livescoreline.livetips.multidex;

import android.app.Application;

public class BaseApplication extends Application {
}
