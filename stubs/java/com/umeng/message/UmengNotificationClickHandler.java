// Stand-in for Umeng push (a push service that cannot be had here), written from the app's calls:
// the app overrides what a click on a custom-action notification does; by default nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
