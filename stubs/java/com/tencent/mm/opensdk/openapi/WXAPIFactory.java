// Stand-in for the WeChat OpenSDK (a sign-in service that cannot be had here), written from the
// app's calls. sendReq of a SendAuth.Req does what the WeChat app would: it opens the app's
// <package>.wxapi.WXEntryActivity with an auth code "<account>.<n>" (account = system property
// "wechat.account", default "wechat_user"; n a counter), which handleIntent hands to onResp.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.concurrent.atomic.AtomicLong;

public final class WXAPIFactory {
    static final String EXTRA_CODE = "wx_auth_code";
    static final String EXTRA_STATE = "wx_auth_state";
    // Starts at the clock so codes stay distinct across restarts.
    private static final AtomicLong COUNTER = new AtomicLong(System.currentTimeMillis());

    private WXAPIFactory() {
    }

    /**
     * checkSignature is ignored in this stub; the SDK's factory uses it to decide whether WeChat's
     * signature is checked.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            // Always true here, even with WeChat not installed, where the SDK's registerApp
            // returns false.
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof SendAuth.Req)) {
                return false;
            }
            String account = System.getProperty("wechat.account", "wechat_user");
            String packageName = context.getPackageName();
            Intent intent = new Intent()
                    .setClassName(packageName, packageName + ".wxapi.WXEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_CODE, account + "." + COUNTER.incrementAndGet())
                    .putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            String code = intent == null ? null : intent.getStringExtra(EXTRA_CODE);
            if (code == null || handler == null) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            // Always success in this stub; WeChat itself can answer with a nonzero errCode when
            // the user cancels or denies.
            resp.errCode = 0;
            resp.code = code;
            resp.state = intent.getStringExtra(EXTRA_STATE);
            handler.onResp(resp);
            return true;
        }
    }
}
