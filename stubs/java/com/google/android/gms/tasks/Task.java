// Stand-in for Play services' Task, here the already finished result of a sign-in call: its
// listeners hear of it on the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task {

    public interface OnCompleteListener {
        void onComplete(Task task);
    }

    private final Exception exception;

    /** A failed task for an exception, a successful one for null. */
    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public Task addOnCompleteListener(Activity activity, OnCompleteListener listener) {
        // Calls back even after the activity stops, unlike Play services.
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
