/*
 * Gives AccountSecurityFragment its navigation actions. The week-summary dialog and login actions
 * are forwarded to MainNavigationDirections, so no action ids are defined here.
 */
package app.ui.directions

import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.model.WeekSummaryResponse

class AccountSecurityFragmentDirections private constructor() {
    companion object {
        fun actionWithSummary(weekData: WeekSummaryResponse? = null): NavDirections = MainNavigationDirections.actionGlobalWeekSummaryDialog(weekData)

        fun actionGlobalLoginDest(): NavDirections = MainNavigationDirections.actionGlobalLoginDest()
    }
}
