/*
 * Short toasts from the application context; @JvmStatic gives Java callers a static method.
 */
package app.util

import android.widget.Toast
import com.dorrerix.focus.base.FocusApplication

object ToastUtils {
    @JvmStatic
    fun showShortToast(message: String?) {
        Toast.makeText(FocusApplication.appContext, message, Toast.LENGTH_SHORT).show()
    }
}
