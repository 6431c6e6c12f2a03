/*
 * One program day: its date and its events, null until Gson sets them.
 */
package it.resis.bits2018.rest.objects;

import java.util.List;

public class Day {

    public String date;
    public List<Event> events = null;
}
