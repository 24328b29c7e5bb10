/*
 * Builds navigation actions to the global week summary dialog by handing both entry points to the
 * shared main navigation directions.
 */
package app.ui.dialog

import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.model.WeekSummaryResponse

/**
 * Never instantiated; use the companion functions.
 */
class AddTypeDialogDirections private constructor() {
  companion object {
    fun actionWithSummary(summary: WeekSummaryResponse? = null): NavDirections =
        MainNavigationDirections.actionGlobalWeekSummaryDialog(summary)

    fun action(): NavDirections = MainNavigationDirections.actionGlobalWeekSummaryDialog()
  }
}
