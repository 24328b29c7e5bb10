/*
 * Narrows the return types of Glide's RequestManager so callers can chain GlideRequest and
 * GlideRequests calls without casting. Each typed entry point defers to the superclass and casts
 * what it returns, and the superclass builds that object through the as(Class) override here. The
 * option setters return this manager cast back to its own type. Default options stored through
 * setRequestOptions are always kept as GlideOptions.
 */
package app.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.CheckResult;
import androidx.annotation.RawRes;
import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Request manager that hands out GlideRequest builders. The casts in the overrides below rely on
 * requests being built through as(Class), which here always returns a GlideRequest. Changing that
 * method would break every cast.
 */
public class GlideRequests extends RequestManager {
  /**
   * Passes all four collaborators straight to RequestManager, where the lifecycle ties pausing,
   * resuming and clearing of this manager's requests to the owning screen.
   */
  public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                       @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {

    super(glide, lifecycle, treeNode, context);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Bitmap> asBitmap() {

    // The result decodes to a Bitmap, and callers can chain GlideRequest methods on it directly.
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<File> asFile() {
    // The resource delivered is the File Glide wrote to its cache, not a decoded image.
    return (GlideRequest<File>) super.asFile();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<GifDrawable> asGif() {
    // Per Glide, a source that is not an animated GIF makes the load fail instead of falling back
    // to a still image.
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<File> downloadOnly() {
    // Like asFile, but the superclass also applies Glide's download-only options, which skip the
    // memory cache and cache the original data.
    return (GlideRequest<File>) super.downloadOnly();
  }

  @NonNull
  @Override
  public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions options) {
    // Replaces the defaults for requests built after this call; synchronized so the swap happens
    // under this manager's lock.
    return (GlideRequests) super.setDefaultRequestOptions(options);
  }

  @Override
  public void setRequestOptions(@NonNull RequestOptions options) {
    // Stored options always end up as GlideOptions. Options of that type pass through as they
    // are; any other options are applied onto a fresh GlideOptions first.
    if (options instanceof GlideOptions) {
      super.setRequestOptions(options);
    } else {
      // apply copies the given options onto the fresh instance, so every value set in options wins
      // over the GlideOptions defaults.
      super.setRequestOptions(new GlideOptions().apply(options));
    }
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<File> download(@Nullable Object model) {
    // Same as downloadOnly() followed by load(model); per Glide, a null model still yields a
    // request, which then reports a failed load.
    return (GlideRequest<File>) super.download(model);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Drawable> asDrawable() {
    // Drawable is the default resource type, and the load overloads below start from this builder
    // in the superclass.
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
    // Per Glide, an in-memory Drawable skips the disk cache because there is no source data to
    // store.
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  @NonNull
  @Override
  @CheckResult
  public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
    // Every typed overload goes through here, so the builder carries this manager's fields glide
    // and context.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @NonNull
  @Override
  public synchronized GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
    // Unlike setDefaultRequestOptions, this merges requestOptions into the current defaults
    // instead of replacing them.
    return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
  }

  @NonNull
  @Override
  public GlideRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
    // Listeners added here hear about every request this manager starts, alongside any listener
    // set on a single request.
    return (GlideRequests) super.addDefaultRequestListener(requestListener);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
    // As with the Drawable overload, Glide does not write an in-memory Bitmap to the disk cache.
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Drawable> load(@Nullable String string) {
    // The string may be a URL, a file path or a content URI; Glide picks the loader from the
    // string's form.
    return (GlideRequest<Drawable>) super.load(string);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Drawable> load(@Nullable Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Drawable> load(@Nullable File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Drawable> load(@Nullable @RawRes @DrawableRes Integer resourceId) {
    // Per Glide, resource loads also get a signature tied to the app's resources, so cached
    // results are not reused across resource changes.
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @Deprecated
  @Override
  @CheckResult
  public GlideRequest<Drawable> load(@Nullable URL url) {
    // Marked deprecated to match the overload it overrides in RequestManager.
    return (GlideRequest<Drawable>) super.load(url);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Drawable> load(@Nullable byte[] model) {
    // Per Glide, a byte array load bypasses the disk cache unless options set a strategy.
    return (GlideRequest<Drawable>) super.load(model);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Drawable> load(@Nullable Object model) {
    // The model's runtime type picks the registered loader, so a type with no loader fails at load
    // time, not here.
    return (GlideRequest<Drawable>) super.load(model);
  }
}
