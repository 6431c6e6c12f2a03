package com.crashlytics.android.answers;

/**
 * Part of the Answers stand-in (see Answers).
 */
public class LoginEvent extends AnswersEvent<LoginEvent> {

    public LoginEvent() {
        super("Login");
    }

    public LoginEvent putSuccess(boolean success) {
        return put("success", success);
    }
}
