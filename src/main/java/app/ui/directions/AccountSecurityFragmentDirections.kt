package app.ui.directions

import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.model.WeekSummaryResponse

class AccountSecurityFragmentDirections private constructor() {
    companion object {
        /**
         * Forwards to MainNavigationDirections. weekData defaults to null, so callers may omit it.
         */
        fun actionFor(weekData: WeekSummaryResponse? = null): NavDirections = MainNavigationDirections.actionFor(weekData)

        fun defaultAction(): NavDirections = MainNavigationDirections.defaultAction()
    }
}
