/*
 * Holds the one required sharePath string for the share dialog and turns it into and out of a
 * Bundle under the key "sharePath". fromBundle throws IllegalArgumentException when the key is
 * missing or when its value is null.
 */
package app.ui.dialog

import android.os.Bundle
import androidx.navigation.NavArgs

data class ShareDialogArgs(
    val sharePath: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("sharePath", this.sharePath)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ShareDialogArgs {
            bundle.setClassLoader(ShareDialogArgs::class.java.classLoader)
            val __sharePath : String?
            if (bundle.containsKey("sharePath")) {
                __sharePath = bundle.getString("sharePath")
                // A key that is present but holds null gets its own message, apart from the
                // missing-key case, so the error says which one happened.
                if (__sharePath == null) {
                    throw IllegalArgumentException("Argument \"sharePath\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sharePath\" is missing and does not have an android:defaultValue")
            }
            return ShareDialogArgs(__sharePath)
        }
    }
}
