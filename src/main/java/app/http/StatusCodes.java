/*
 * Lists status codes the client filters and tells whether a code is allowed.
 */
package app.http;

/**
 * 请求状态码
  */
public class StatusCodes {

    /**
     * 客户端请求的返回状态码
     */
    public static final int HTTP_UNAUTHORIZED = 401;


    public final static int HTTP_UNAVAILABLE_LEGAL = 451;

    /**
     * 表明客户端需要过滤的状态码
     */
    public static int[] BLOCKED_CODES = new int[]{
            HTTP_UNAUTHORIZED,
            HTTP_UNAVAILABLE_LEGAL
    };

    /**
     * Scans BLOCKED_CODES on each call: 401 and 451 give false, any other code such as 404 gives
     * true.
     */
    public static boolean isAllowedStatus(int errorCode) {
        for (int code : BLOCKED_CODES) {
            if (errorCode == code) {
                return false;
            }
        }
        return true;
    }

}
