/*
 * Gives SelectCharacterFragment a single local action, a move to the home destination with no
 * arguments. It also offers the week-summary and login actions, which delegate to
 * MainNavigationDirections.
 */
package app.ui.directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.R
import com.dorrerix.focus.model.WeekSummaryResponse

class SelectCharacterFragmentDirections private constructor() {
    companion object {
        fun actionToHomeDest(): NavDirections = ActionOnlyNavDirections(R.id.action_selectCharacter_dest_to_home_dest)

        fun actionWithSummary(weekData: WeekSummaryResponse? = null): NavDirections = MainNavigationDirections.actionGlobalWeekSummaryDialog(weekData)

        fun actionGlobalLoginDest(): NavDirections = MainNavigationDirections.actionGlobalLoginDest()
    }
}
