/*
 * Holds one abstract as Gson maps it from JSON by field name, with id taken from "ID" and the
 * best-poster flag from "bestposter" as an integer.
 */
package it.resis.bits2018.rest.objects;

import com.google.gson.annotations.SerializedName;

public class Abstract {

    @SerializedName("ID")
    public int id;
    public String date;
    public String datetime;
    public String session;
    public String location;
    public String title;
    public String motivation;
    public String methods;
    public String results;
    public String figure;
    @SerializedName("bestposter") protected int bestPoster;
    public String type;
    public String name;
    public String surname;
    public String email;
    public String all_auth;
    public String affiliation;
    public String info;
    public String availability;
    /**
     * Only 1 reads as true; the setter writes back 1 or 0.
     */
    public boolean getBestPoster() { return bestPoster == 1; }
    public void setBestPoster(boolean val) { bestPoster = (val ? 1 : 0); }

    public String getAuthorCompleteName() {
        return name + " " + surname;
    }

    /**
     * Individua se il voto per il best poster è abilitato o meno
     */
    public boolean voteEnabled() {
        // A null type becomes empty, so the check yields false; matching ignores case, e.g.
        // "Poster Session" enables voting.
        String mType = type != null ? type.toLowerCase() : "";
        return mType.contains("poster");
    }
}
