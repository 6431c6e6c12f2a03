/*
 * One program item with start and end times, type, display color, links and optional keynote and
 * topic text, each filled by Gson from the matching JSON key.
 */
package it.resis.bits2018.rest.objects;

public class Event {

    public static final String TYPE_STANDARD = "standard";
    public static final String TYPE_SESSION = "session";
    public static final String TYPE_ORAL = "oral";

    public String start;
    public String end;
    public String type;
    public String color;
    public String link;
    public String title;
    public String subtitle;

    public String url;

    /** Contains keynote name and specs */
    public String keynoteSpec;
    public String keynoteName;

    /** Contains topic title */
    public String topicTitle;
    public String topicSpec;
}
