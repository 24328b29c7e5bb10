/*
 * Base for Gson-mapped, serializable API responses: a shared "error" object plus subclass-defined
 * data.
 */
package com.dorrerix.focus.network.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class BaseResponse implements Serializable {
    @SerializedName("error")
    public ResultResponse.Error error;

    public abstract Object getData();
}
