/*
 * Relays process lifecycle events to the application object: ON_START calls onAppForegrounded and
 * ON_STOP calls onAppBackgrounded, each at most once per dispatch when a logger is present.
 */
package com.dorrerix.focus.base;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class FocusApplication_LifecycleAdapter implements GeneratedAdapter {
    public final FocusApplication app;

    public FocusApplication_LifecycleAdapter(FocusApplication app) {
        this.app = app;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean
            onAny, MethodCallsLogger logger) {
        // With a logger, approveCall decides whether each call runs, so the same method is not run
        // twice in one dispatch; with a null logger every matching event calls straight through.
        boolean hasLogger = logger != null;
        // The ON_ANY pass is ignored, so only the ON_START and ON_STOP events reach the app.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onAppForegrounded", 1)) {
                app.onAppForegrounded();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onAppBackgrounded", 1)) {
                app.onAppBackgrounded();
            }
        }
    }
}
