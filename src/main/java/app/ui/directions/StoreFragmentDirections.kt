/*
 * Holds only the two global actions for the store screen, which defines no screen-local actions.
 */
package app.ui.directions

import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.model.WeekSummaryResponse

/**
 * Directions
 */
class StoreFragmentDirections private constructor() {
    companion object {
        fun actionGlobalLoginDest(): NavDirections = MainNavigationDirections.actionGlobalLoginDest()

        /**
         * Called with no argument, weekSummary is forwarded as null to the dialog action.
         */
        fun actionWithSummary(weekSummary: WeekSummaryResponse? = null): NavDirections =
            MainNavigationDirections.actionGlobalWeekSummaryDialog(weekSummary)
    }
}
