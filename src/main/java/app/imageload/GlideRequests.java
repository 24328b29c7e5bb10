package app.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import e.b.h0;
import e.b.i0;
import e.b.j_2;
import e.b.l0;
import e.b.q;

import g.a.a.o_2;
import g.a.a.v.h_2;
import g.a.a.v.m_2;

import java.io.File;
import java.net.URL;

/**
 * Request manager that hands out GlideRequest builders. The casts in the overrides below rely on
 * requests being built through a(Class), which here always returns a GlideRequest. Changing that
 * method would break every cast.
 */
public class GlideRequests extends o_2 {
  public GlideRequests(@h0 g.a.a.f_2 glide, @h0 h_2 requestTracker,
                       @h0 m_2 lifecycle, @h0 Context context) {

    super(glide, requestTracker, lifecycle, context);
  }

  @h0
  @Override
  @j_2
  public GlideRequest<Bitmap> c() {

    return (GlideRequest<Bitmap>) super.c();
  }

  @h0
  @Override
  @j_2
  public GlideRequest<File> e() {
    return (GlideRequest<File>) super.e();
  }

  @h0
  @Override
  @j_2
  public GlideRequest<g.a.a.u.q.g.c_2> f() {
    return (GlideRequest<g.a.a.u.q.g.c_2>) super.f();
  }

  @h0
  @Override
  @j_2
  public GlideRequest<File> g() {
    return (GlideRequest<File>) super.g();
  }

  /**
   * Returns this manager typed as GlideRequests so chained calls keep the subtype.
   */
  @h0
  @Override
  public synchronized GlideRequests b(@h0 g.a.a.y.h_2 options) {
    return (GlideRequests) super.b(options);
  }

  @Override
  public void c(@h0 g.a.a.y.h_2 options) {
    // Stored options always end up as AppTaskManager. Options of that type pass through as they
    // are; any other options are applied onto a fresh AppTaskManager first.
    if (options instanceof AppTaskManager) {
      super.c(options);
    } else {
      super.c(new AppTaskManager().apply(options));
    }
  }

  @h0
  @Override
  @j_2
  public GlideRequest<File> b(@i0 Object model) {
    return (GlideRequest<File>) super.b(model);
  }

  @h0
  @Override
  @j_2
  public GlideRequest<Drawable> d() {
    return (GlideRequest<Drawable>) super.d();
  }

  @h0
  @Override
  @j_2
  public GlideRequest<Drawable> d(@i0 Drawable drawable) {
    return (GlideRequest<Drawable>) super.d(drawable);
  }

  @h0
  @Override
  @j_2
  public <ResourceType> GlideRequest<ResourceType> a(@h0 Class<ResourceType> resourceClass) {
    // Every typed overload goes through here, so the builder carries this manager's fields a and
    // b.
    return new GlideRequest<>(a, this, resourceClass, b);
  }

  /**
   * Returns this manager typed as GlideRequests for chaining.
   */
  @h0
  @Override
  public synchronized GlideRequests a(@h0 g.a.a.y.h_2 requestOptions) {
    return (GlideRequests) super.a(requestOptions);
  }

  @h0
  @Override
  public GlideRequests a(g.a.a.y.g_2<Object> requestListener) {
    return (GlideRequests) super.a(requestListener);
  }

  @h0
  @Override
  @j_2
  public GlideRequest<Drawable> a(@i0 Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.a(bitmap);
  }

  @h0
  @Override
  @j_2
  public GlideRequest<Drawable> a(@i0 String string) {
    return (GlideRequest<Drawable>) super.a(string);
  }

  @h0
  @Override
  @j_2
  public GlideRequest<Drawable> a(@i0 Uri uri) {
    return (GlideRequest<Drawable>) super.a(uri);
  }

  @h0
  @Override
  @j_2
  public GlideRequest<Drawable> a(@i0 File file) {
    return (GlideRequest<Drawable>) super.a(file);
  }

  @h0
  @Override
  @j_2
  public GlideRequest<Drawable> a(@i0 @l0 @q Integer resourceId) {
    return (GlideRequest<Drawable>) super.a(resourceId);
  }

  @Deprecated
  @Override
  @j_2
  public GlideRequest<Drawable> a(@i0 URL url) {
    return (GlideRequest<Drawable>) super.a(url);
  }

  @h0
  @Override
  @j_2
  public GlideRequest<Drawable> a(@i0 byte[] model) {
    return (GlideRequest<Drawable>) super.a(model);
  }

  @h0
  @Override
  @j_2
  public GlideRequest<Drawable> a(@i0 Object model) {
    return (GlideRequest<Drawable>) super.a(model);
  }
}
