/*
 * Builds navigation actions that leave the category selection screen. One is the shared week
 * summary dialog action, and the other is a local action to the category add destination that may
 * carry one category item. The local action packs its optional item into a Bundle under
 * "categoryItem".
 */
package app.ui.dialog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.R
import com.dorrerix.focus.model.CategoryListItem
import com.dorrerix.focus.model.WeekSummaryResponse
import java.io.Serializable

class SelectTypeDialogDirections private constructor() {
  data class ActionSelectTypeDestToTypeAddDest(
    val categoryItem: CategoryListItem? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_selectType_dest_to_typeAdd_dest

    @Suppress("CHECK_COMPARE_TO_ENUM", "DEPRECATED_IDENTITY_EQUALS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The storage kind depends on the CategoryListItem class. A null item is still stored under
      // the key, and if the class is neither Parcelable nor Serializable the bundle comes back
      // empty.
      if (Parcelable::class.java.isAssignableFrom(CategoryListItem::class.java)) {
        result.putParcelable("categoryItem", this.categoryItem as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(CategoryListItem::class.java)) {
        result.putSerializable("categoryItem", this.categoryItem as Serializable?)
      }
      return result
    }
  }

  companion object {
    fun actionWithSummary(summary: WeekSummaryResponse? = null): NavDirections =
        MainNavigationDirections.actionGlobalWeekSummaryDialog(summary)

    fun action(): NavDirections = MainNavigationDirections.actionGlobalWeekSummaryDialog()

    fun actionWithCategory(categoryItem: CategoryListItem? = null): NavDirections =
        ActionSelectTypeDestToTypeAddDest(categoryItem)
  }
}
