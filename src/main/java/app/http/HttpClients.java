/*
 * Lazily builds two shared OkHttpClient instances, both with HeaderInterceptor: a default one with
 * 20-second connect, read and write timeouts that retries on connection failure, and a quick one
 * with 1-second timeouts.
 */
package app.http;

import app.http.interceptor.HeaderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClients {
    /**
     * Built on the first getDefaultClient call and reused afterwards; being public, it can also be
     * assigned directly, and the getter then returns that client.
     */
    public static OkHttpClient defaultClient;
    public static OkHttpClient quickClient;

    public static OkHttpClient getDefaultClient() {
        // The outer check skips locking once built; the inner check under the class lock stops two
        // threads that both saw null from each building a client.
        if (defaultClient == null) {
            synchronized (HttpClients.class) {
                if (defaultClient == null)
                    defaultClient = new OkHttpClient.Builder()
                            .addInterceptor(new HeaderInterceptor())
                            .connectTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .build();
            }
        }
        return defaultClient;
    }

    public static OkHttpClient getQuickClient() {
        if (quickClient == null) {
            synchronized (HttpClients.class) {
                // This is the same builder chain as the default client, but with every 20-second
                // duration cut to 1 second and without the retryOnConnectionFailure(true) call.
                if (quickClient == null)
                    quickClient = new OkHttpClient.Builder()
                            .addInterceptor(new HeaderInterceptor())
                            .connectTimeout(1, TimeUnit.SECONDS)
                            .readTimeout(1, TimeUnit.SECONDS)
                            .writeTimeout(1, TimeUnit.SECONDS)
                            .build();
            }
        }
        return quickClient;
    }

}
