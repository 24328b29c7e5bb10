/*
 * Moves the single required achievement argument of the badge detail dialog between a navigation
 * Bundle and a typed object. toBundle and fromBundle use the same "achievementItem" key and pick
 * Parcelable or Serializable storage by checking the AchievementResponse class at runtime, so the
 * two methods must stay in step.
 */
package app.ui.dialog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dorrerix.focus.model.AchievementResponse
import java.io.Serializable

data class BadgeDetailDialogArgs(
    val achievementItem: AchievementResponse
) : NavArgs {
  @Suppress("CHECK_COMPARE_TO_ENUM", "DEPRECATED_IDENTITY_EQUALS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type implementing both is stored as a parcel; a type
    // implementing neither makes the call throw.
    if (Parcelable::class.java.isAssignableFrom(AchievementResponse::class.java)) {
      result.putParcelable("achievementItem", this.achievementItem as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AchievementResponse::class.java)) {
      result.putSerializable("achievementItem", this.achievementItem as Serializable)
    } else {
      throw UnsupportedOperationException(AchievementResponse::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BadgeDetailDialogArgs {
      // Sets the class loader so the stored achievement object can be restored from the bundle.
      bundle.classLoader = BadgeDetailDialogArgs::class.java.classLoader
      val __achievementItem : AchievementResponse?
      if (bundle.containsKey("achievementItem")) {
        if (Parcelable::class.java.isAssignableFrom(AchievementResponse::class.java) ||
            Serializable::class.java.isAssignableFrom(AchievementResponse::class.java)) {
          __achievementItem = bundle.get("achievementItem") as AchievementResponse?
        } else {
          throw UnsupportedOperationException(AchievementResponse::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key that holds null is rejected just like a missing key, so the returned args
        // always hold an achievement.
        if (__achievementItem == null) {
          throw IllegalArgumentException("Argument \"achievementItem\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"achievementItem\" is missing and does not have an android:defaultValue")
      }
      return BadgeDetailDialogArgs(__achievementItem)
    }
  }
}
