// Stand-in for Umeng common SDK (an analytics service that cannot be had here), written from the
// app's calls: it keeps the settings it is given and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        Log.d("UMConfigure", "init channel=" + channel);
    }
}
