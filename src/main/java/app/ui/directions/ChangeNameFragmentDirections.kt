package app.ui.directions

import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.model.WeekSummaryResponse

/**
 * No actions of its own; only the shared actions are exposed here.
 */
class ChangeNameFragmentDirections private constructor() {
    companion object {
        fun actionFor(weekData: WeekSummaryResponse? = null): NavDirections = MainNavigationDirections.actionFor(weekData)

        fun defaultAction(): NavDirections = MainNavigationDirections.defaultAction()
    }
}
