/*
 * Builds navigation actions for the share dialog. Both go to the global week-summary dialog
 * action, one with no arguments and one with an optional WeekSummaryResponse.
 */
package app.ui.dialog

import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.model.WeekSummaryResponse

class ShareDialogDirections private constructor() {
    companion object {
        fun action(): NavDirections = MainNavigationDirections.actionGlobalWeekSummaryDialog()

        fun actionWithResponse(response: WeekSummaryResponse? = null): NavDirections =
                MainNavigationDirections.actionGlobalWeekSummaryDialog(response)
    }
}
