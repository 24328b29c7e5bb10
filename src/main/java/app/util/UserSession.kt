package app.util

object UserSession {

    /**
     * Reads "" when no token has been stored.
     */
    var token
        get() = KvUtils.get("kv_token", "")
        set(value) {
            KvUtils.put("kv_token", value)
        }

    /**
     * Reads "" when no user id has been stored.
     */
    var userId
        get() = KvUtils.get("kv_user_id", "")
        set(value) {
            KvUtils.put("kv_user_id", value)
        }
}
