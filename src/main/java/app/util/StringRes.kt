/*
 * Resolves string resource ids to text, as an Int extension and as a plain function that delegates
 * to it.
 */
package app.util

import androidx.annotation.StringRes
import com.dorrerix.focus.base.FocusApplication

/**
 * Uses the application context, so it works without an Activity; an id that is not a string
 * resource throws Resources.NotFoundException.
 */
fun Int.getStringById(): String {
    // FocusApplication.appContext is read on every call.
    val resources = FocusApplication.appContext.resources
    return resources.getString(this)
}

/**
 * The function form of the extension above; its own JVM name keeps the two signatures apart.
 */
@JvmName("getStringByResId")
fun getStringById(@StringRes id: Int): String = id.getStringById()
