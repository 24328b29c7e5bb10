package app.util

import com.dorrerix.focus.base.FocusApplication

/**
 * Uses the application context, so it works without an Activity; an id that is not a string
 * resource throws Resources.NotFoundException.
 */
fun Int.getStringById(): String {
    val resources = FocusApplication.appContext.resources
    return resources.getString(this)
}
