/*
 * Stores focus-session state through MmkvUtils under fixed kv_ keys: the session response as Gson
 * JSON, a focusing flag, a duration, the last focus time and the selected category id. Each
 * primitive getter passes its own default for a key that was never written.
 */
package app.focus.state

import app.util.MmkvUtils
import com.google.gson.Gson
import com.dorrerix.focus.model.StartFocusResponse

object FocusCache {

    fun saveFocusData(response: StartFocusResponse?) {
        // A null response is serialized as the JSON text null, which getFocusData reads back as
        // null.
        val json = Gson().toJson(response)
        MmkvUtils.putString("kv_focus_data", json)
    }

    fun getFocusData(): StartFocusResponse? {
        val json: String = MmkvUtils.getStringOrEmpty("kv_focus_data")
        // Gson returns null for empty text, so an empty stored value yields null rather than an
        // exception; malformed JSON would throw instead.
        return Gson().fromJson(json, StartFocusResponse::class.java)
    }

    fun getLastFocusTime() = MmkvUtils.getLong("kv_focus_last_time", 0L)

    fun getFocusSelectId() = MmkvUtils.getString("kv_focus_select_id", "")

    fun isFocusing(): Boolean {
        return MmkvUtils.getBoolean("kv_is_focus", false)
    }

    fun setFocusing(focus: Boolean) {
        MmkvUtils.putBoolean("kv_is_focus", focus)
    }

    fun getFocusDuration(): Int {
        return MmkvUtils.getInt("kv_focus_duration", 0)
    }

    fun setFocusDuration(duration: Int) {
        MmkvUtils.putInt("kv_focus_duration", duration)
    }

    fun setLastFocusTime(time: Long) {
        MmkvUtils.putLong("kv_focus_last_time", time)
    }

    /**
     * CategoryManager.setSelectId calls this, so every selection made there is persisted.
     */
    fun setFocusSelectId(id: String) {
        MmkvUtils.putString("kv_focus_select_id", id)
    }
}
