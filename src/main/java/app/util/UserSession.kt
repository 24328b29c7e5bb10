package app.util

object UserSession {

    /**
     * Reads "" when no token has been stored.
     */
    var token
        get() = MmkvUtils.get("kv_token", "")
        set(value) {
            MmkvUtils.put("kv_token", value)
        }

    /**
     * Reads "" when no user id has been stored.
     */
    var userId
        get() = MmkvUtils.get("kv_user_id", "")
        set(value) {
            MmkvUtils.put("kv_user_id", value)
        }
}
