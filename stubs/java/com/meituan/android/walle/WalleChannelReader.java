// Stand-in for Walle's channel reader (Meituan's library, not served here), written from the app's
// calls. The real reader takes the channel written into the APK's signing block; this build makes no
// signed APK, so there is never a channel: null, and ChannelUtils falls back to its default.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
