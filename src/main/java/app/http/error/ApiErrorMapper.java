/*
 * Wraps any throwable in a RequestException, but returns an existing RequestException unchanged so
 * it is never wrapped twice.
 */
package app.http.error;

import app.net.exception.RequestException;

/**
 * Turns every request error into the RequestException BaseObserver handles.
 */
public class ApiErrorMapper {

    public static Throwable map(Throwable throwable) {
        return throwable instanceof RequestException ? throwable : new RequestException(throwable);
    }
}
