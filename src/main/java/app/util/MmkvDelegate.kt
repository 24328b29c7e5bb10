/*
 * Property delegate that keeps a value under a fixed key in the default MMKV instance. The type of
 * defaultValue picks the typed getter, and the runtime type of the assigned value picks the
 * setter. Only String, Long, Boolean, Float and Int are handled; any other type, or a null
 * default, throws IllegalArgumentException.
 */
package app.util

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class MmkvDelegate<T>(
    private val key: String,
    private val defaultValue: T
) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val kv = MMKV.defaultMMKV()
        val res: Any? = when (defaultValue) {
            is String -> kv.getString(key, defaultValue)
            is Long -> kv.getLong(key, defaultValue)
            is Boolean -> kv.getBoolean(key, defaultValue)
            is Float -> kv.getFloat(key, defaultValue)
            is Int -> kv.getInt(key, defaultValue)
            else -> throw  IllegalArgumentException("KVDelegate get Unknown Type.")
        }
        // Unchecked cast, which holds because the getter was chosen by the type of defaultValue.
        return res as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val kv = MMKV.defaultMMKV()
        when (value) {
            is Long -> kv.putLong(key, value)
            is Int -> kv.putInt(key, value)
            is Boolean -> kv.putBoolean(key, value)
            is String -> kv.putString(key, value)
            is Float -> kv.putFloat(key, value)
            else -> throw IllegalArgumentException("KVDelegate put Unsupported type.")
        }
    }
}
