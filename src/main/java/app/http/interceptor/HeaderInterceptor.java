/*
 * Rebuilds each outgoing OkHttp request with device headers read from MMKV and a bearer token from
 * UserSession, then passes it on down the chain.
 */
package app.http.interceptor;

import java.io.IOException;

import app.util.MmkvUtils;
import app.util.UserSession;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the session token, when one is stored, and the device values FocusApplication stored at
 * start to every request.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any value of the same name already on the request. Values are read for
        // each request, so a changed value applies to the next call.
        Request.Builder builder = chain.request().newBuilder()
                .header("version", MmkvUtils.INSTANCE.getStringOrEmpty("kv_version"))
                .header("channel", MmkvUtils.INSTANCE.getStringOrEmpty("kv_channel"))
                .header("deviceId", MmkvUtils.INSTANCE.getStringOrEmpty("kv_device_id"))
                .header("deviceName", MmkvUtils.INSTANCE.getStringOrEmpty("kv_device_name"))
                .header("dm", MmkvUtils.INSTANCE.getStringOrEmpty("kv_dm"))
                .header("language", MmkvUtils.INSTANCE.getStringOrEmpty("kv_language"))
                .header("timeZone", MmkvUtils.INSTANCE.getStringOrEmpty("kv_time_zone"));
        String token = UserSession.INSTANCE.getToken();
        // With an empty token the request carries no Authorization header.
        if (!token.isEmpty()) {
            builder.header("Authorization", "Bearer " + token);
        }
        return chain.proceed(builder.build());
    }
}
