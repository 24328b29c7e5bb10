/*
 * Gson mapping for an error body with "errorcode" and "errormsg" keys.
 */
package com.dorrerix.focus.network.base;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName("errorcode")
    public int errorcode;
    @SerializedName("errormsg")
    public String errormsg;
}
