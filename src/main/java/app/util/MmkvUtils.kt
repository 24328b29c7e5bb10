/*
 * Typed get and put wrappers over the process-wide default MMKV store, with a caller-chosen
 * default on every read.
 */
package app.util

import com.tencent.mmkv.MMKV

/**
 * Reads and writes the default MMKV; MMKV.initialize must have run (FocusApplication.onCreate).
 */
object MmkvUtils {
    /**
     * A getter rather than a stored value, so the store is looked up at each call and not when
     * this object loads.
     */
    private val kv get() = MMKV.defaultMMKV()

    fun putString(key: String, value: String) {
        kv.putString(key, value)
    }

    fun getStringOrEmpty(key: String): String = getString(key, "")

    /**
     * MMKV may return null here, so the default is applied again to keep the result non-null.
     */
    fun getString(key: String, default: String): String = kv.getString(key, default) ?: default

    fun getLong(key: String, default: Long): Long = kv.getLong(key, default)

    fun putLong(key: String, value: Long) {
        kv.putLong(key, value)
    }

    fun getBoolean(key: String, default: Boolean): Boolean = kv.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) {
        kv.putBoolean(key, value)
    }

    fun getInt(key: String, default: Int): Int = kv.getInt(key, default)

    fun putInt(key: String, value: Int) {
        kv.putInt(key, value)
    }
}
