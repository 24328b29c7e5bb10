package app.ui.directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.R
import com.dorrerix.focus.model.WeekSummaryResponse

/**
 * Factory for this screen's NavDirections only. actionGlobalLoginDest and actionWithSummary forward
 * to the global actions, so every screen reaches them the same way.
 */
class SplashFragmentDirections private constructor() {
  companion object {
    fun actionGlobalLoginDest(): NavDirections = MainNavigationDirections.actionGlobalLoginDest()

    fun actionWithSummary(weekSummary: WeekSummaryResponse? = null): NavDirections =
        MainNavigationDirections.actionGlobalWeekSummaryDialog(weekSummary)

    public fun actionToGuideDest(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splash_dest_to_guide_dest)

    public fun actionToHomeDest(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splash_dest_to_home_dest)

    /**
     * Carries no arguments; the destination gets an empty bundle.
     */
    public fun actionToSelectCharacterDest(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splash_dest_to_selectCharacter_dest)
  }
}
