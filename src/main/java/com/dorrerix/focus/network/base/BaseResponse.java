package com.dorrerix.focus.network.base;

import g.b.b.z.c_2;

import java.io.Serializable;

/**
 * Subclasses narrow getData to their own payload type; the error field uses the "error" key.
 */
public abstract class BaseResponse implements Serializable {
    @c_2("error")
    public ResultResponse.Error error;

    public abstract Object getData();
}
