/*
 * Forwards messages and exception messages to Crashlytics at DEBUG level, first tagging the report
 * with the email kept in shared preferences. with(context) must run before logging, since
 * setCrashlyticsEmail reads the singleton field directly and a call before with throws
 * NullPointerException. The Class and Object overloads reduce a throwable to its message and pass
 * it on as a String.
 */
package it.resis.bits2018.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import it.resis.bits2018.R;

public class Logger {

    /**
     * volatile lets double-checked locking in with publish a fully built instance to other
     * threads.
     */
    private static volatile Logger singleton;

    static Logger singleton() {
        if (singleton == null)
            throw new IllegalStateException("Must Initialize Fabric before using singleton()");
        return singleton;
    }

    private final Context mCtx;

    private Logger(Context context) {
        mCtx = context;
    }

    /**
     * Only the first call's context is kept; later calls change nothing.
     */
    public static void with(Context context) {
        if (singleton == null) {
            synchronized (Logger.class) {
                if (singleton == null) {
                    singleton = new Logger(context);
                }
            }
        }
    }

    /**
     * The email is reread on each call; when none is stored, the Crashlytics identity is left as
     * it was.
     */
    private static void setCrashlyticsEmail() {
        String email = singleton.getUserEmail();
        if (email != null) {
            Crashlytics.setUserIdentifier(email);
            Crashlytics.setUserEmail(email);
        }
    }

    public static void log(Class clazz, Throwable throwable) {
        String tag = clazz.getCanonicalName();
        String message = throwable.getMessage();
        log(tag, message);
    }
    public static void log(Object obj, Throwable throwable) {
        String tag = obj.getClass().getCanonicalName();
        String message = throwable.getMessage();
        log(tag, message);
    }

    public static void log(String tag, Exception e) {
        setCrashlyticsEmail();
        if (e != null) {
            if (e.getMessage() != null)
                Crashlytics.log(Log.DEBUG, tag, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Picked when the argument's static type is Throwable; unlike the Exception overload, it sets
     * no email.
     */
    public static void log(String tag, Throwable throwable) {
        if (throwable != null) {
            String message = throwable.getMessage();
            if (message != null) {
                Crashlytics.log(Log.DEBUG, tag, message);
            }
            throwable.printStackTrace();
        }
    }

    public static void log(String tag, String message) {
        setCrashlyticsEmail();
        if (message != null) {
            Crashlytics.log(Log.DEBUG, tag, message);
        }
    }

    /**
     * Same preference file RestClient.getToken reads.
     */
    private String getUserEmail() {
        SharedPreferences sharedPref = mCtx.getSharedPreferences(mCtx.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        return sharedPref.getString("email", null);
    }
}
