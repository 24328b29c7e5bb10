/*
 * Keeps the app's Retrofit and ApiService in static fields that Builder.build fills; until build
 * runs, getInstance and getService return null. build wires in the shared OkHttp client, a scalars
 * converter that yields raw String bodies, and RxJava2 call adapters.
 */
package app.http;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the one Retrofit of the app, built once at start by FocusApplication.
 */
public class RetrofitHolder {
    private static Retrofit retrofit;
    private static ApiService service;

    public static Retrofit getInstance() {
        return retrofit;
    }

    public static ApiService getService() {
        return service;
    }

    public static boolean isEmpty(String text) {
        // Only null and length 0 count as empty; whitespace does not.
        return text == null || text.length() == 0;
    }

    public static class Builder {
        private String baseUrl;

        public Builder(Context context) {
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        // Every ApiService method returns a String body wrapped in an Observable or a Call.
        public Retrofit build() {
            // Each call replaces both static fields. Retrofit throws here if baseUrl is null or
            // its path does not end in "/".
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(HttpClients.getDefaultClient())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            service = retrofit.create(ApiService.class);
            return retrofit;
        }
    }
}
