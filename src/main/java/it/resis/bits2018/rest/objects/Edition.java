/*
 * One conference edition from the years endpoint; only year is numeric.
 */
package it.resis.bits2018.rest.objects;

public class Edition {
    public int year;
    public String status;
    public String name;
    public String place;
    public String days;
    public String logo;
}
