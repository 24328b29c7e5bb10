/*
 * Reads the device's primary language code and the default time-zone id.
 */
package app

import android.content.Context
import java.util.TimeZone

fun getLanguage(context: Context): String {
    return context.resources.configuration.locale.language
}

// The zone id, e.g. "Asia/Shanghai".
fun getTimeZoneName(): String {
    return TimeZone.getDefault().id
}
