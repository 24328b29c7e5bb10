/*
 * Hides the soft keyboard for the window this EditText is attached to, through the application
 * context's input method service.
 */
package app.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.dorrerix.focus.base.FocusApplication

fun EditText.hideKeyboard() {
    val imm = FocusApplication.appContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}
