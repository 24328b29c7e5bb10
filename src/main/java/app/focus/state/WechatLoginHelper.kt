/*
 * Wraps the WeChat open SDK for login. Every call builds a fresh IWXAPI for the same app id.
 * registerApp registers that id, and sendLoginRequest sends a SendAuth request asking for the
 * snsapi_userinfo scope.
 */
package app.focus.state

import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WechatLoginHelper {

    fun getWxApi(context: Context): IWXAPI {
        // The third argument turns on checking of the WeChat app's signature.
        return WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
    }

    fun sendLoginRequest(context: Context) {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // WeChat echoes state back in the auth response, so a receiver can compare it with this
        // value.
        req.state = "wechat_sdk_demo_test"
        getWxApi(context).sendReq(req)
    }

    fun registerApp(context: Context) {
        getWxApi(context).registerApp("YOUR_WECHAT_APP_ID")
    }
}
