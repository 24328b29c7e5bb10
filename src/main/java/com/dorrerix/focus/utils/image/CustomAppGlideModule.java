/*
 * Configures Glide for the app. It sets a 10 MiB in-memory resource cache, fetches GlideUrl images
 * through the OkHttp client from HttpClients, and turns off manifest module parsing.
 */
package com.dorrerix.focus.utils.image;

import android.content.Context;

import androidx.annotation.NonNull;

import app.http.HttpClients;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

@GlideModule
public class CustomAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Apply options to the builder here.
        int memoryCacheSize = 1024 * 1024 * 10;
        // 1024 * 1024 * 10 = 10,485,760 bytes, that is 10 MiB, passed to builder.setMemoryCache.
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Replacing the GlideUrl-to-InputStream loader routes Glide's network image fetches
        // through the shared OkHttp client rather than Glide's default one.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClients.getDefaultClient()));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from looking for modules declared in the manifest, so only
        // this annotated module applies.
        return false;
    }

}
