/*
 * Lists where LoginFragment can navigate. There are two local actions without arguments, to the
 * home and select-character destinations, and the shared week-summary and login actions are
 * delegated to MainNavigationDirections.
 */
package app.ui.directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.R
import com.dorrerix.focus.model.WeekSummaryResponse

class LoginFragmentDirections private constructor() {
    companion object {
        fun actionToHomeDest(): NavDirections = ActionOnlyNavDirections(R.id.action_login_dest_to_home_dest)

        fun actionToSelectCharacterDest(): NavDirections = ActionOnlyNavDirections(R.id.action_login_dest_to_selectCharacter_dest)

        /**
         * weekData defaults to null, so callers may leave it out and null is forwarded to the
         * global action.
         */
        fun actionWithSummary(weekData: WeekSummaryResponse? = null): NavDirections = MainNavigationDirections.actionGlobalWeekSummaryDialog(weekData)

        fun actionGlobalLoginDest(): NavDirections = MainNavigationDirections.actionGlobalLoginDest()
    }
}
