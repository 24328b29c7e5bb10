package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

public class ChannelUtils
{
    public static final String CHANNEL_PREFIX = "META-INF/channel_";
    
    public ChannelUtils() {
        super();
    }
    
    // Falls back to "android" when no channel is stored in the package.
    public static String getChannel(final Context context) {
        final String channel = WalleChannelReader.getChannel(context);
        // TextUtils.isEmpty treats null and zero length alike, so both fall back.
        return TextUtils.isEmpty(channel) ? "android" : channel;
    }
}
