/*
 * Holds MineFragment's navigation directions. Three local actions without arguments lead to the
 * badge, change-name and statistic destinations, each an ActionOnlyNavDirections wrapping a fixed
 * action id. The global week-summary and login actions are forwarded to MainNavigationDirections.
 */
package app.ui.directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.R
import com.dorrerix.focus.model.WeekSummaryResponse

class MineFragmentDirections private constructor() {
    companion object {
        /**
         * Each call builds a new directions object; nothing is cached between calls.
         */
        fun actionToBadgeDest(): NavDirections = ActionOnlyNavDirections(R.id.action_mine_dest_to_badge_dest)

        fun actionToChangeNameDest(): NavDirections = ActionOnlyNavDirections(R.id.action_mine_dest_to_changeName_dest)

        fun actionToStatisticDest(): NavDirections = ActionOnlyNavDirections(R.id.action_mine_dest_to_statistic_dest)

        fun actionWithSummary(weekData: WeekSummaryResponse? = null): NavDirections = MainNavigationDirections.actionGlobalWeekSummaryDialog(weekData)

        fun actionGlobalLoginDest(): NavDirections = MainNavigationDirections.actionGlobalLoginDest()
    }
}
