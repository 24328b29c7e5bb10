/*
 * Exposes the stored token and user id as properties, read and written through MmkvUtils under
 * fixed keys.
 */
package app.util

object UserSession {

    var token
        get() = MmkvUtils.getString("kv_token", "")
        set(value) {
            MmkvUtils.putString("kv_token", value)
        }

    var userId
        get() = MmkvUtils.getString("kv_user_id", "")
        set(value) {
            MmkvUtils.putString("kv_user_id", value)
        }
}
