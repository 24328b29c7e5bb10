package app.ui.directions

import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.model.WeekSummaryResponse

class MessageFragmentDirections private constructor() {
    companion object {
        fun actionFor(weekData: WeekSummaryResponse? = null): NavDirections = MainNavigationDirections.actionFor(weekData)

        /**
         * The same shared default action is exposed by every directions holder in this package.
         */
        fun defaultAction(): NavDirections = MainNavigationDirections.defaultAction()
    }
}
