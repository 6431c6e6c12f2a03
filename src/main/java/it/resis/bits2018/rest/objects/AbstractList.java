/*
 * Gson fills the abstracts list and count; getAbstracts returns the stored list itself.
 */
package it.resis.bits2018.rest.objects;

import java.util.ArrayList;

public class AbstractList {
    private ArrayList<Abstract> abstracts;
    public ArrayList<Abstract> getAbstracts() { return abstracts; }
    public int dateTime;
    public int count;
}
