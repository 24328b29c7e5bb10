/*
 * A checked exception carrying the server's numeric error code and its message, which
 * RequestException reads.
 */
package app.net.exception;

/**
 * The error the server declares in a response's "error" member.
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
