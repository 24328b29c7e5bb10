// Stand-in for Umeng push (a push service that cannot be had here), written from the app's calls:
// a push message with its raw JSON payload.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
    }
}
