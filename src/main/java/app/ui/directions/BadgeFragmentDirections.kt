/*
 * Builds the navigation directions used from BadgeFragment. A data-class action opens the badge
 * detail dialog and carries one achievement argument, and the shared global actions are forwarded
 * to MainNavigationDirections. Callers start from the companion factories, and the arguments
 * Bundle is built only when getArguments is called.
 */
package app.ui.directions

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.R
import com.dorrerix.focus.model.AchievementResponse
import com.dorrerix.focus.model.WeekSummaryResponse
import java.io.Serializable

class BadgeFragmentDirections private constructor() {
    data class ActionBadgeDestToBadgeDetailDialog(
        val achievementItem: AchievementResponse
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_badge_dest_to_badgeDetailDialog

        /**
         * Creates a new Bundle on each call and stores achievementItem under the key
         * "achievementItem". The Parcelable check runs first, so a type that implements both
         * interfaces is stored as Parcelable.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(AchievementResponse::class.java)) {
                    result.putParcelable("achievementItem", this.achievementItem as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AchievementResponse::class.java)) {
                    result.putSerializable("achievementItem", this.achievementItem as Serializable)
                } else {
                    // Reached only when AchievementResponse implements neither interface, so
                    // building the arguments fails here.
                    throw UnsupportedOperationException(AchievementResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionToBadgeDetailDialog(achievementItem: AchievementResponse): NavDirections = ActionBadgeDestToBadgeDetailDialog(achievementItem)

        fun actionWithSummary(weekData: WeekSummaryResponse? = null): NavDirections = MainNavigationDirections.actionGlobalWeekSummaryDialog(weekData)

        fun actionGlobalLoginDest(): NavDirections = MainNavigationDirections.actionGlobalLoginDest()
    }
}
