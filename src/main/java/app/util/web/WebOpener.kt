/*
 * Starts WebViewActivity from any context, with the url under the extra_web_view_url key.
 */
package app.util.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dorrerix.focus.web.WebViewActivity

/**
 * Shows a page in WebViewActivity.
 */
class WebOpener(private val context: Context) {
    fun open(url: String) {
        val intent = Intent(context, WebViewActivity::class.java).apply {
            putExtra("extra_web_view_url", url)
            if (context !is Activity) {
                // Starting an activity from a non-Activity context, such as the application,
                // requires a new task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        context.startActivity(intent)
    }
}
