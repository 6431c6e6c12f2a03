package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for the Answers analytics SDK, which is not served here: the members that the app
 * calls, writing each event to android.util.Log instead of sending it to a service.
 */
public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logLogin(LoginEvent event) {
        log(event);
    }

    public void logCustom(CustomEvent event) {
        log(event);
    }

    public void logSearch(SearchEvent event) {
        log(event);
    }

    private void log(AnswersEvent<?> event) {
        Log.i("Answers", event.toString());
    }
}
