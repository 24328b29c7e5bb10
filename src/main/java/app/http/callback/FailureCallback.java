/*
 * A single-method callback whose varargs arguments callers must index and cast.
 */
package app.http.callback;

public interface FailureCallback {
    // Called with the code, the message and the throwable (null for a non-200 response).
    void onFailure(Object... objs);
}
