/*
 * Supplies GuideFragment's navigation directions. It has one local action to the login
 * destination, an ActionOnlyNavDirections with no arguments, plus the two global actions taken
 * from MainNavigationDirections.
 */
package app.ui.directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.R
import com.dorrerix.focus.model.WeekSummaryResponse

class GuideFragmentDirections private constructor() {
    companion object {
        fun actionToLoginDest(): NavDirections = ActionOnlyNavDirections(R.id.action_guide_dest_to_login_dest)

        fun actionWithSummary(weekData: WeekSummaryResponse? = null): NavDirections = MainNavigationDirections.actionGlobalWeekSummaryDialog(weekData)

        fun actionGlobalLoginDest(): NavDirections = MainNavigationDirections.actionGlobalLoginDest()
    }
}
