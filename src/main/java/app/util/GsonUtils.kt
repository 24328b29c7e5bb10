/*
 * T::class.java erases type arguments, so generic targets need a Type instead.
 */
package app.util

import com.google.gson.Gson

/**
 * reified T supplies the class at runtime, so callers write getObjFromStr<Foo>(json).
 */
inline fun <reified T : Any> Gson.getObjFromStr(json: String): T {
    return fromJson(json, T::class.java)
}
