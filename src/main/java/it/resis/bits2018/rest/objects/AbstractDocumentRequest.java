/*
 * Wraps one abstract, read from JSON key "abstract", plus dateTime.
 */
package it.resis.bits2018.rest.objects;

import com.google.gson.annotations.SerializedName;

public class AbstractDocumentRequest {
    @SerializedName("abstract") public Abstract document;
    public String dateTime;
}
