/*
 * Typed program response: Gson fills Program and its days through the private fields.
 */
package it.resis.bits2018.rest.objects;

public class ProgramResponseContainer {
    private Integer dateTime; private Program program;
    public Integer getDateTime() { return dateTime; } public Program getProgram() { return program; }
}
