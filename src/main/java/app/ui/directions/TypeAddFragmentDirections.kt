/*
 * Exposes the global login and week-summary actions for the type-add screen, which has no actions
 * of its own.
 */
package app.ui.directions

import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.model.WeekSummaryResponse

class TypeAddFragmentDirections private constructor() {
  companion object {
    fun actionGlobalLoginDest(): NavDirections = MainNavigationDirections.actionGlobalLoginDest()

    /**
     * The default null passes straight through to the global dialog action.
     */
    fun actionWithSummary(weekSummary: WeekSummaryResponse? = null): NavDirections =
        MainNavigationDirections.actionGlobalWeekSummaryDialog(weekSummary)
  }
}
