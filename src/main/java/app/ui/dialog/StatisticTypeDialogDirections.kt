/*
 * Supplies navigation actions from the statistic-type dialog: a local action to the type-edit
 * destination, plus the same global week-summary dialog actions, with or without a response.
 */
package app.ui.dialog

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.R
import com.dorrerix.focus.model.WeekSummaryResponse

class StatisticTypeDialogDirections private constructor() {
    companion object {
        /**
         * ActionOnlyNavDirections carries no arguments, so type-edit receives an empty bundle.
         */
        fun actionToTypeEdit(): NavDirections = ActionOnlyNavDirections(R.id.action_statisticType_dest_to_typeEdit_dest)

        fun action(): NavDirections = MainNavigationDirections.actionGlobalWeekSummaryDialog()

        fun actionWithResponse(response: WeekSummaryResponse? = null): NavDirections =
                MainNavigationDirections.actionGlobalWeekSummaryDialog(response)
    }
}
