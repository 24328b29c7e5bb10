/*
 * Shows a full-width handbook dialog that closes on an outside touch and displays a given progress
 * value.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.dorrerix.focus.R

class HandbookDialog(context: Context) : Dialog(context, R.style.tips_dialog) {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.dialog_handbook)
    setCanceledOnTouchOutside(true)
    val params = window!!.attributes.apply {
      width = WindowManager.LayoutParams.MATCH_PARENT
      height = WindowManager.LayoutParams.WRAP_CONTENT
    }
    window!!.attributes = params
  }

  /**
   * show() must come first because it triggers onCreate, which inflates the layout; until then the
   * progress view cannot be found.
   */
  fun showWithProgress(progress: Int) {
    this.show()
    this.findViewById<HandbookProgressView>(R.id.progress_view).setProgress(progress)
  }
}
