/*
 * Receives WeChat's callback. handleIntent reads the intent and, when it holds an answer, calls
 * onResp on this activity, which posts the login code on the event bus and then closes.
 */
package com.dorrerix.focus.wxapi

import android.app.Activity
import android.os.Bundle
import app.focus.state.WechatLoginHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat hands its answer to this activity; an auth code goes to event_wx_login_success.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an answer from WeChat in the intent, onResp never runs: close at once.
        if (!WechatLoginHelper.getWxApi(this).handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq) = Unit

    override fun onResp(resp: BaseResp) {
        // Only an auth answer with errCode 0, the SDK's success code, is posted; failed answers
        // and other response types just close the activity.
        if (resp is SendAuth.Resp && resp.errCode == 0) {
            LiveEventBus.get("event_wx_login_success", String::class.java).post(resp.code)
        }
        finish()
    }
}
