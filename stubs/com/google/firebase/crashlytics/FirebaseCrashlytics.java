// Stand-in for Firebase Crashlytics, which can't be reached here: logs and reports go to the
// device log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String LOG_TAG = "Crashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.i(LOG_TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.e(LOG_TAG, "Non-fatal exception", throwable);
    }
}
