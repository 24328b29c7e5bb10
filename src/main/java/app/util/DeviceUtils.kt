/*
 * Reads the app's version name and the device's ANDROID_ID, turning a null from either into an
 * empty string.
 */
package app.util

import android.content.Context
import android.provider.Settings

object DeviceUtils {
    fun getVersionName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    }

    fun getDeviceId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    }
}
