// Stand-in for the WeChat OpenSDK (a sign-in service that cannot be had here), written from the
// app's calls: WeChat's answer to a request; errCode 0 means success.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    /**
     * Only errCode is kept here; the SDK's BaseResp also carries errStr, transaction and openId.
     */
    public int errCode;
}
