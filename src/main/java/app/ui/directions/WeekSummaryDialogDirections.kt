package app.ui.directions

import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.model.WeekSummaryResponse

/**
 * Directions
 */
class WeekSummaryDialogDirections private constructor() {
    /**
     * Lets the dialog reopen itself with another summary or go back to login.
     */
    companion object {
        fun actionGlobalLoginDest(): NavDirections = MainNavigationDirections.actionGlobalLoginDest()

        fun actionWithSummary(weekSummary: WeekSummaryResponse? = null): NavDirections =
            MainNavigationDirections.actionGlobalWeekSummaryDialog(weekSummary)
    }
}
