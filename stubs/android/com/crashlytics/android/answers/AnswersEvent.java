/*
 * Keeps an event's name and attributes in insertion order; toString prints both.
 */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the Answers stand-in (see Answers): an event's name and attributes.
 */
public abstract class AnswersEvent<T extends AnswersEvent> {

    private final String name;
    final Map<String, Object> attributes = new LinkedHashMap<>();

    AnswersEvent(String name) {
        this.name = name;
    }

    public T putCustomAttribute(String key, String value) {
        return put(key, value);
    }

    public T putCustomAttribute(String key, Number value) {
        return put(key, value);
    }

    @SuppressWarnings("unchecked")
    T put(String key, Object value) {
        attributes.put(key, value);
        return (T) this;
    }

    @Override
    public String toString() {
        return name + " " + attributes;
    }
}
