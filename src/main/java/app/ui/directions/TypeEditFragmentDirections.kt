/*
 * Builds the type-edit screen's NavDirections, including one action that carries an optional
 * CategoryListItem to the type-add screen. actionToTypeAdd wraps the item in
 * ActionTypeEditDestToTypeAddDest, and that class's getArguments packs the item into a Bundle
 * under the key categoryItem when navigation runs.
 */
package app.ui.directions

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.common.MainNavigationDirections
import com.dorrerix.focus.R
import com.dorrerix.focus.model.CategoryListItem
import com.dorrerix.focus.model.WeekSummaryResponse
import java.io.Serializable

/**
 * Directions
 */
class TypeEditFragmentDirections private constructor() {
  data class ActionTypeEditDestToTypeAddDest(
    public val categoryItem: CategoryListItem? = null
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_typeEdit_dest_to_typeAdd_dest

    public override fun getArguments(): Bundle {
      val result = Bundle()
      // Picks the Bundle method at runtime from the item's class. Parcelable wins if both apply
      // and Serializable is the fallback, so if CategoryListItem is neither, the Bundle comes back
      // empty. A null item is stored as a null value under the key.
      if (Parcelable::class.java.isAssignableFrom(CategoryListItem::class.java)) {
        result.putParcelable("categoryItem", this.categoryItem as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(CategoryListItem::class.java)) {
        result.putSerializable("categoryItem", this.categoryItem as Serializable?)
      }
      return result
    }
  }

  companion object {
    fun actionGlobalLoginDest(): NavDirections = MainNavigationDirections.actionGlobalLoginDest()

    public fun actionToTypeAdd(categoryItem: CategoryListItem? = null): NavDirections =
        ActionTypeEditDestToTypeAddDest(categoryItem)

    fun actionWithSummary(weekSummary: WeekSummaryResponse? = null): NavDirections =
        MainNavigationDirections.actionGlobalWeekSummaryDialog(weekSummary)
  }
}
