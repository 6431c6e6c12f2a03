/*
 * Result of setting a best-poster vote: a message, a token and an Integer error code, null if
 * absent.
 */
package it.resis.bits2018.rest.objects;

public class SetBestPosterResponse {
    public String dateTime;
    public Integer error;
    public String msg;
    public String token;
    public static final int RES_ERROR_NONE = 0;
    public static final int RES_ERROR_MISSING_ARGUMENTS = 1;
    public static final int RES_ERROR_ID_NOT_FOUND = 2;
}
