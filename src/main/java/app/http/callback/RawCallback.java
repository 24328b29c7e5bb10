/*
 * A single-method callback that is handed the response body as an unparsed String.
 */
package app.http.callback;

public interface RawCallback {
    void onRaw(String stringResponse);
}
