/*
 * Builds the NavDirections the settings screen can fire: the first two calls forward to the shared
 * global actions in MainNavigationDirections, while the rest wrap a fixed action id in
 * ActionOnlyNavDirections, which carries no arguments.
 */
package app.ui.directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.R
import com.dorrerix.focus.model.WeekSummaryResponse

class SettingFragmentDirections private constructor() {
  companion object {
    fun actionGlobalLoginDest(): NavDirections = MainNavigationDirections.actionGlobalLoginDest()

    fun actionWithSummary(weekSummary: WeekSummaryResponse? = null): NavDirections =
        MainNavigationDirections.actionGlobalWeekSummaryDialog(weekSummary)

    public fun actionToAboutDest(): NavDirections =
        ActionOnlyNavDirections(R.id.action_setting_dest_to_about_dest)

    public fun actionToAccountSecurityDest(): NavDirections =
        ActionOnlyNavDirections(R.id.action_setting_dest_to_accountSecurity_dest)

    /**
     * This is a screen-local action to login with its own id, separate from the global login
     * action above; the caller picks which id is navigated.
     */
    public fun actionToLoginDest(): NavDirections =
        ActionOnlyNavDirections(R.id.action_setting_dest_to_login_dest)
  }
}
