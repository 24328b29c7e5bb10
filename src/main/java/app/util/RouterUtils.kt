/*
 * Keeps one shared NavController and one pending navigation action, so navigation can be started
 * from outside a fragment. Navigation does nothing until setController has run, and clear drops
 * the controller again. goWeekSummary queues a navigation and runs it at once when the app is in
 * the foreground. Otherwise it opens the app's launch intent and leaves the action for a later
 * doNavigationCallback call.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import androidx.navigation.NavController
import app.common.MainNavigationDirections
import com.dorrerix.focus.R
import com.dorrerix.focus.model.WeekSummaryResponse

object RouterUtils {

    @SuppressLint("StaticFieldLeak")
    private var mController: NavController? = null
    private var mCallback: (() -> Unit)? = null

    fun doNavigationCallback() {
        mCallback?.invoke()
        // Cleared after running, so a queued navigation fires at most once.
        mCallback = null
    }

    fun clear() {
        mController = null
    }

    fun goLogin() {
        mController?.navigate(R.id.action_global_login_dest)
    }

    fun setController(controller: NavController) {
        this.mController = controller
    }

    fun goWeekSummary(context: Context, response: WeekSummaryResponse) {
        mCallback = {
            mController!!.navigate(
                MainNavigationDirections.actionGlobalWeekSummaryDialog(
                    response
                )
            )
        }
        goNavigation(context)
    }

    private fun goNavigation(context: Context) {
        if (isAppForeground()) {
            doNavigationCallback()
        } else {
            context.startActivity(context.packageManager.getLaunchIntentForPackage(context.packageName))
        }
    }
}
