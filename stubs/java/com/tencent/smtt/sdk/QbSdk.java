// Stand-in for Tencent X5 QbSdk (a browser engine that cannot be had here), written from the app's
// calls: no X5 core is loaded, the app's WebViews are the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        // isX5Core is false when the system WebView is used.
        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            // Both callbacks run at once on the calling thread; X5 reports them later, after
            // loading.
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
