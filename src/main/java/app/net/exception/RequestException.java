/*
 * Wraps any cause and fixes its code and display message at construction.
 */
package app.net.exception;

import app.http.HttpBuilder;
import retrofit2.HttpException;

/**
 * What subscribers receive for any failed request. The code is the server's error code, the HTTP
 * status, or -1 for other failures (no connection, timeout, bad data).
 */
public class RequestException extends Exception {
    public static final int UNKNOWN = -1;

    private final int code;
    private final String errorMessage;

    public RequestException(Throwable cause) {
        super(cause);
        // An ApiException keeps its own code and message unchanged.
        if (cause instanceof ApiException) {
            code = ((ApiException) cause).getCode();
            errorMessage = cause.getMessage();
        } else {
            code = cause instanceof HttpException ? ((HttpException) cause).code() : UNKNOWN;
            // Other failures take the HTTP status when there is one, or UNKNOWN otherwise, and
            // pass the cause's message through HttpBuilder.translateErrorMessage.
            errorMessage = new HttpBuilder().translateErrorMessage(cause.getMessage());
        }
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
