/*
 * Dialog that only shows the loading layout in the loading style and adds no behaviour of its own.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.dorrerix.focus.R

class LoadingDialog(context: Context) : Dialog(context, R.style.loading_dialog) {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.dialog_loading)
  }
}
