// Stand-in for the WeChat OpenSDK (a sign-in service that cannot be had here), written from the
// app's calls: a request the app sends to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
