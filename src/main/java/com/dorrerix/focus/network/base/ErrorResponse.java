package com.dorrerix.focus.network.base;

import g.b.b.z.c_2;

/**
 * A flat error shape using errorcode and errormsg, unlike ResultResponse.Error's code and message.
 */
public class ErrorResponse {
    @c_2("errorcode")
    public int errorcode;
    @c_2("errormsg")
    public String errormsg;
}
