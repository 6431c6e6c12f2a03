/*
 * Sign-in result carrying a token, message and Integer error code, with the same codes as
 * SetBestPosterResponse.
 */
package it.resis.bits2018.rest.objects;

public class SignInResponse {
    public String dateTime;
    public Integer error;
    public String msg;
    public String token;

    public static final int RES_ERROR_NONE = 0;
    public static final int RES_ERROR_MISSING_ARGUMENTS = 1;
    public static final int RES_ERROR_ID_NOT_FOUND = 2;
}
