/*
 * Holds editions under JSON key years; the list starts empty rather than null.
 */
package it.resis.bits2018.rest.objects;

import java.util.ArrayList;

public class EditionsList {
    public ArrayList<Edition> years = new ArrayList<>();
    public float dateTime;
    public float count;
}
