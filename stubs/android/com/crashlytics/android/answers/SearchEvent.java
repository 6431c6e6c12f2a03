package com.crashlytics.android.answers;

/**
 * Part of the Answers stand-in (see Answers).
 */
public class SearchEvent extends AnswersEvent<SearchEvent> {

    public SearchEvent() {
        super("Search");
    }

    public SearchEvent putQuery(String query) {
        return put("query", query);
    }
}
