package com.crashlytics.android.answers;

/**
 * Part of the Answers stand-in (see Answers).
 */
public class CustomEvent extends AnswersEvent<CustomEvent> {

    public CustomEvent(String name) {
        super(name);
    }
}
