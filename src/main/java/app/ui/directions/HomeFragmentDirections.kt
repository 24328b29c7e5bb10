/*
 * Defines the navigation actions available from HomeFragment. Three data-class actions each carry
 * one argument: a nullable dialog callback for the add-type and select-type destinations, and a
 * required share path for the share destination. Actions without arguments use
 * ActionOnlyNavDirections with a fixed action id. The week-summary and login actions are forwarded
 * to MainNavigationDirections. Callers reach all of them through the companion factories, because
 * the outer class has a private constructor.
 */
package app.ui.directions

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.R
import com.dorrerix.focus.interfaces.callback.AddTypeDialogCallback
import com.dorrerix.focus.interfaces.callback.SelectTypeDialogCallback
import com.dorrerix.focus.model.WeekSummaryResponse
import java.io.Serializable

class HomeFragmentDirections private constructor() {
    data class ActionHomeDestToAddTypeDialog(
        val callback: AddTypeDialogCallback? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_home_dest_to_addTypeDialog

        /**
         * Stores the callback under the key "callback", as Parcelable or Serializable depending on
         * which interface AddTypeDialogCallback implements. If it implements neither, nothing is
         * stored and an empty Bundle is returned without an error.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(AddTypeDialogCallback::class.java)) {
                    // A null callback still writes the key, with a null value, so the receiver
                    // finds the key present but holding nothing.
                    result.putParcelable("callback", this.callback as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(AddTypeDialogCallback::class.java)) {
                    result.putSerializable("callback", this.callback as Serializable?)
                }
                return result
            }
    }

    data class ActionHomeDestToSelectTypeDest(
        val callback: SelectTypeDialogCallback? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_home_dest_to_selectType_dest

        /**
         * Follows the same argument rule as the add-type action: the key is "callback" and the
         * storage type depends on SelectTypeDialogCallback's interfaces.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(SelectTypeDialogCallback::class.java)) {
                    result.putParcelable("callback", this.callback as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(SelectTypeDialogCallback::class.java)) {
                    result.putSerializable("callback", this.callback as Serializable?)
                }
                return result
            }
    }

    data class ActionHomeDestToShareDest(
        val sharePath: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_home_dest_to_share_dest

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                // The non-null String goes straight into the Bundle, with no type check needed.
                result.putString("sharePath", this.sharePath)
                return result
            }
    }

    companion object {
        fun actionToShare(sharePath: String): NavDirections = ActionHomeDestToShareDest(sharePath)

        /**
         * The callback defaults to null, which reaches the Bundle as a null entry under
         * "callback".
         */
        fun actionToSelectType(callback: SelectTypeDialogCallback? = null): NavDirections = ActionHomeDestToSelectTypeDest(callback)

        fun actionToAddType(callback: AddTypeDialogCallback? = null): NavDirections = ActionHomeDestToAddTypeDialog(callback)

        fun actionWithSummary(weekData: WeekSummaryResponse? = null): NavDirections = MainNavigationDirections.actionGlobalWeekSummaryDialog(weekData)

        fun actionToMessage(): NavDirections = ActionOnlyNavDirections(R.id.action_home_dest_to_message_dest)

        fun actionToMine(): NavDirections = ActionOnlyNavDirections(R.id.action_home_dest_to_mine_dest)

        fun actionToSetting(): NavDirections = ActionOnlyNavDirections(R.id.action_home_dest_to_setting_dest)

        fun actionToStore(): NavDirections = ActionOnlyNavDirections(R.id.action_home_dest_to_store_dest)

        fun actionGlobalLoginDest(): NavDirections = MainNavigationDirections.actionGlobalLoginDest()
    }
}
