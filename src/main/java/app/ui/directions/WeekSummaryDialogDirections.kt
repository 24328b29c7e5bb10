package app.ui.directions

import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.model.WeekSummaryResponse

/**
 * Directions
 */
class WeekSummaryDialogDirections private constructor() {
    /**
     * Lets the dialog reopen itself with another summary or fall back to the default action.
     */
    companion object {
        fun actionDefault(): NavDirections = MainNavigationDirections.actionGlobalDefault()

        fun actionWithSummary(weekSummary: WeekSummaryResponse? = null): NavDirections =
            MainNavigationDirections.actionGlobalWeekSummaryDialog(weekSummary)
    }
}
