/*
 * A conference program as a list of days, in JSON order.
 */
package it.resis.bits2018.rest.objects;

import java.util.List;

public class Program {

    public List<Day> days;

}
