package com.dorrerix.focus.utils.image;

import android.content.Context;

import app.util.http.HttpClientProvider;

import g.a.a.f_2;
import g.a.a.g_2;
import g.a.a.m_2;
import g.a.a.q.c_2;
import g.a.a.u.o.b0.i_2;
import g.a.a.w.a;

import java.io.InputStream;

@c_2
public class CustomAppGlideModule extends a {

    @Override
    public void a(Context context, g_2 builder) {
        // Apply options to the builder here.
        int diskCacheSize = 1024 * 1024 * 10;
        // 1024 * 1024 * 10 = 10,485,760 bytes, that is 10 MiB, passed to builder.a.
        builder.a(new i_2(diskCacheSize));
    }

    @Override
    public void a(Context context, f_2 glide, m_2 registry) {
        registry.c(g.a.a.u.p.g_2.class, InputStream.class, new g.a.a.t.b.c_2.a(HttpClientProvider.getClient()));
    }

    @Override
    public boolean a() {
        return false;
    }

}
