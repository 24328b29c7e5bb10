/*
 * Builds NavDirections for AboutFragment by passing both actions through to
 * MainNavigationDirections. The private constructor means callers use only the companion
 * functions.
 */
package app.ui.directions

import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.model.WeekSummaryResponse

class AboutFragmentDirections private constructor() {
    companion object {
        fun actionWithSummary(weekData: WeekSummaryResponse? = null): NavDirections = MainNavigationDirections.actionGlobalWeekSummaryDialog(weekData)

        fun actionGlobalLoginDest(): NavDirections = MainNavigationDirections.actionGlobalLoginDest()
    }
}
