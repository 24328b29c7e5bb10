/*
 * Gives ChangeNameFragment its navigation actions. Both only pass through to
 * MainNavigationDirections, so any change to a global action there also applies here.
 */
package app.ui.directions

import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.model.WeekSummaryResponse

class ChangeNameFragmentDirections private constructor() {
    companion object {
        fun actionWithSummary(weekData: WeekSummaryResponse? = null): NavDirections = MainNavigationDirections.actionGlobalWeekSummaryDialog(weekData)

        fun actionGlobalLoginDest(): NavDirections = MainNavigationDirections.actionGlobalLoginDest()
    }
}
