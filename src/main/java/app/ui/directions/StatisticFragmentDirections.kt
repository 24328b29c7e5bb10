/*
 * Supplies the statistics screen's NavDirections, where the login and week-summary calls delegate
 * to the global actions so they behave as on other screens.
 */
package app.ui.directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.R
import com.dorrerix.focus.model.WeekSummaryResponse

class StatisticFragmentDirections private constructor() {
  companion object {
    fun actionGlobalLoginDest(): NavDirections = MainNavigationDirections.actionGlobalLoginDest()

    fun actionWithSummary(weekSummary: WeekSummaryResponse? = null): NavDirections =
        MainNavigationDirections.actionGlobalWeekSummaryDialog(weekSummary)

    /**
     * Carries no arguments, so the destination gets an empty Bundle.
     */
    public fun actionToStatisticTypeDest(): NavDirections =
        ActionOnlyNavDirections(R.id.action_statistic_dest_to_statisticType_dest)
  }
}
