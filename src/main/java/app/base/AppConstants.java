/*
 * Builds the server address once from the focus.api.url system property, always ending it in "/".
 * Every page address comes from that base: the slash is stripped and a path is appended.
 */
package app.base;

/**
 * Server addresses and keys. The server address is a setting ("focus.api.url") that points at this
 * machine.
 */
public class AppConstants {
    /**
     * Read once at class load. When the property is unset the fallback is used, and setting the
     * property later has no effect.
     */
    public static final String FOCUS_API_RELEASE_URL = System.getProperty("focus.api.url", "http://127.0.0.1:18080") + "/";

    // The same address without the trailing "/", for callers that append "/path".
    public static String getBaseReleaseUrl() {
        return FOCUS_API_RELEASE_URL.substring(0, FOCUS_API_RELEASE_URL.length() - 1);
    }

    public static String getImageReleaseUrl() {
        return getBaseReleaseUrl();
    }

    // A placeholder: the real key is not part of the project.
    public static String getSecretKeyC() {
        return "YOUR_SECURITY_SDK_KEY";
    }

    public static String getUserUrl() {
        return getBaseReleaseUrl() + "/page/agreement";
    }

    public static String getPrivacyUrl() {
        return getBaseReleaseUrl() + "/page/privacy";
    }

    public static String getLogoutUrl() {
        return getBaseReleaseUrl() + "/page/cancellation";
    }

    public static class ServerConfig {
        /**
         * Evaluated when ServerConfig is first touched, so it follows the same base address.
         */
        public static final String feedbackUrl = getBaseReleaseUrl() + "/page/feedback";
    }
}
