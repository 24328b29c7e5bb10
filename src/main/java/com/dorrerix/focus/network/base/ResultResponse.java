package com.dorrerix.focus.network.base;

import g.b.b.z.c_2;

public class ResultResponse<T> {
    @c_2("data")
    public T data;

    /**
     * Non-static inner class, so each Error instance is bound to an enclosing ResultResponse.
     */
    public class Error {
        @c_2("code")
        public int code;
        @c_2("message")
        public String message;
    }
    @c_2("error")
    public Error error;
}
