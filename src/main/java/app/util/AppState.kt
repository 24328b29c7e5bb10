/*
 * Exposes FocusApplication's foreground flag through a top-level function.
 */
package app.util

import com.dorrerix.focus.base.FocusApplication

/**
 * goNavigation uses this to choose between navigating now and relaunching the app.
 */
fun isAppForeground(): Boolean {
    return FocusApplication.isForeground
}
