/*
 * Program response with program kept untyped, as Gson's generic object tree.
 */
package it.resis.bits2018.rest.objects;

public class HtmlProgramResponseContainer {
    private Integer dateTime; private Object program;
    public Integer getDateTime() { return dateTime; } public Object getProgram() { return program; }
}
