/*
 * Builds the NavDirections for the main graph's global actions. The week-summary dialog carries an
 * optional WeekSummaryResponse under "summary", and the login destination carries no arguments.
 * The constructor is private, so callers only use the companion factories.
 */
package app.common

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dorrerix.focus.R
import com.dorrerix.focus.model.WeekSummaryResponse
import java.io.Serializable

/**
 * The global actions of the main navigation graph; every Directions class forwards to these.
 */
class MainNavigationDirections private constructor() {
    /**
     * A data class, so two directions with equal summaries compare equal.
     */
    private data class ActionGlobalWeekSummaryDialog(
        val summary: WeekSummaryResponse? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_weekSummaryDialog

        override fun getArguments(): Bundle {
            val result = Bundle()
            // A null summary is still written under its key, as a null value.
            if (Parcelable::class.java.isAssignableFrom(WeekSummaryResponse::class.java)) {
                result.putParcelable("summary", this.summary as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(WeekSummaryResponse::class.java)) {
                result.putSerializable("summary", this.summary as Serializable?)
            }
            return result
        }
    }

    companion object {
        fun actionGlobalWeekSummaryDialog(summary: WeekSummaryResponse? = null): NavDirections =
            ActionGlobalWeekSummaryDialog(summary)

        fun actionGlobalLoginDest(): NavDirections = ActionOnlyNavDirections(R.id.action_global_login_dest)
    }
}
