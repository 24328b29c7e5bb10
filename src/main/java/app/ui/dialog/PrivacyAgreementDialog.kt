/*
 * Presents the privacy agreement as a centered, full-width dialog, fills its texts with the app
 * name and links two items to web pages. The host sets onClickListener to learn whether the user
 * agreed or disagreed. Agreeing dismisses the dialog first, while disagreeing leaves it open for
 * the listener to handle. Each link opens the web view activity with a URL taken from the app
 * constants.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import app.base.AppConstants
import app.util.getStringById
import com.dorrerix.focus.R
import com.dorrerix.focus.web.WebViewActivity

class PrivacyAgreementDialog(context: Context) : Dialog(context, R.style.dialog_style) {

  /**
   * Optional; if it stays null, no one is told which button was pressed, though agree still
   * dismisses the dialog.
   */
  var onClickListener: OnClickListener? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.dialog_privacy_agreement)
    window!!.setGravity(Gravity.CENTER)
    val params: WindowManager.LayoutParams = window!!.attributes
    params.width = ViewGroup.LayoutParams.MATCH_PARENT
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
    window!!.attributes = params

    findViewById<TextView>(R.id.tv_disagree).setOnClickListener {
      onClickListener?.onDisagree()
    }

    findViewById<TextView>(R.id.tv_agree).setOnClickListener {
      dismiss()
      onClickListener?.onAgree()
    }

    // Each format string takes the app name as its argument, while tv_3 and tv_4 are instead
    // wrapped in double angle brackets.
    val appName = getStringById(R.string.app_name)
    findViewById<TextView>(R.id.tv_title).text =
        String.format(getStringById(R.string.privacy_agreement_title), appName)
    findViewById<TextView>(R.id.tv_1).text =
        String.format(getStringById(R.string.privacy_agreement_1), appName)
    findViewById<TextView>(R.id.tv_2).text =
        String.format(getStringById(R.string.privacy_agreement_2), appName)
    findViewById<TextView>(R.id.tv_3).text =
        "\u300a${getStringById(R.string.user_agreement)}\u300b"
    findViewById<TextView>(R.id.tv_4).text =
        "\u300a${getStringById(R.string.privacy_policy_agreement)}\u300b"

    findViewById<TextView>(R.id.tv_3).setOnClickListener {
      // Started from the dialog's context, with the page URL passed under the extra_web_view_url
      // key.
      val intent = Intent(context, WebViewActivity::class.java)
      intent.putExtra("extra_web_view_url", AppConstants.getUserUrl())
      context.startActivity(intent)
    }
    findViewById<TextView>(R.id.tv_4).setOnClickListener {
      val intent = Intent(context, WebViewActivity::class.java)
      intent.putExtra("extra_web_view_url", AppConstants.getPrivacyUrl())
      context.startActivity(intent)
    }
  }

  interface OnClickListener {
    fun onDisagree()

    fun onAgree()
  }
}
