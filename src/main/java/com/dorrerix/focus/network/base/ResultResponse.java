/*
 * Generic Gson envelope: "data" is parsed into T and "error" into the inner Error with a code and
 * a message.
 */
package com.dorrerix.focus.network.base;

import com.google.gson.annotations.SerializedName;

public class ResultResponse<T> {
    @SerializedName("data")
    public T data;

    public class Error {
        @SerializedName("code")
        public int code;
        @SerializedName("message")
        public String message;
    }
    @SerializedName("error")
    public Error error;
}
