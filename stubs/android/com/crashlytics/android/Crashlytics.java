package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Crashlytics crash reporting SDK, which is not served here: the members that the
 * app calls, writing to android.util.Log instead of reporting to a service.
 */
public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "user identifier: " + identifier);
    }

    public static void setUserEmail(String email) {
        Log.i(TAG, "user e-mail: " + email);
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
