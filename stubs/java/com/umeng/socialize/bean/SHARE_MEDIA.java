// Stand-in for Umeng share (a sharing service that cannot be had here), written from the app's
// calls: the share targets the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, MORE
}
