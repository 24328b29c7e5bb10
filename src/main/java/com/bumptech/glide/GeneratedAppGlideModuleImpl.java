/*
 * Connects Glide's startup hooks to CustomAppGlideModule. One module instance is made in the
 * constructor, and every option, registry and manifest-parsing call is forwarded to it unchanged.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.dorrerix.focus.utils.image.CustomAppGlideModule;

import app.imageload.GlideRequests;

/**
 * What Glide's annotation processor would generate: Glide finds this class by name, applies
 * CustomAppGlideModule through it and builds every request manager as a GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final CustomAppGlideModule appGlideModule;

  /**
   * The context argument goes unused; the module receives a context in each forwarded call
   * instead.
   */
  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new CustomAppGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  /**
   * Package-private in Glide, so this override is only possible from the com.bumptech.glide
   * package.
   */
  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // Each request manager is built from the four arguments the factory receives.
    return (glide, lifecycle, treeNode, context) -> new GlideRequests(glide, lifecycle, treeNode, context);
  }
}
