package app.http;

import app.http.interceptor.HeaderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds two lazily built shared clients, and each getter creates its client at most once under the
 * HttpClients.class lock. Both fields are public, so assigning them directly bypasses the getters.
 */
public class HttpClients {
    public static OkHttpClient defaultClient;
    public static OkHttpClient quickClient;

    public static OkHttpClient getDefaultClient() {
        if (defaultClient == null) {
            synchronized (HttpClients.class) {
                // The field is rechecked inside the lock so two threads that pass the outer check
                // together do not both build a client.
                if (defaultClient == null)
                    defaultClient = new OkHttpClient.Builder()
                            .a(new HeaderInterceptor())
                            .a(20, TimeUnit.SECONDS)
                            .c(20, TimeUnit.SECONDS)
                            .c(true)
                            .d(20, TimeUnit.SECONDS)
                            .a();
            }
        }
        return defaultClient;
    }

    public static OkHttpClient getQuickClient() {
        if (quickClient == null) {
            synchronized (HttpClients.class) {
                // This is the same builder chain as the default client, but with every 20-second
                // duration cut to 1 second and without the .c(true) call.
                if (quickClient == null)
                    quickClient = new OkHttpClient.Builder()
                            .a(new HeaderInterceptor())
                            .a(1, TimeUnit.SECONDS)
                            .c(1, TimeUnit.SECONDS)
                            .d(1, TimeUnit.SECONDS)
                            .a();
            }
        }
        return quickClient;
    }

}
