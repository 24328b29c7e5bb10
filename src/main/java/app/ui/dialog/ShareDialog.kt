/*
 * Offers five share targets. Each button passes the navigation argument's image path, the chosen
 * platform and the host activity to ShareUtils.shareImage, then closes the dialog.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.util.ShareUtils
import com.umeng.socialize.bean.SHARE_MEDIA
import com.dorrerix.focus.R
import com.dorrerix.focus.ui.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_share.*

class ShareDialog : BaseDialogFragment() {

    private val args: ShareDialogArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_share, container, false)
    }

    override fun initViews() {
        super.initViews()
        tv_weixin.setOnClickListener { share(SHARE_MEDIA.WEIXIN) }
        tv_weixin_circle.setOnClickListener { share(SHARE_MEDIA.WEIXIN_CIRCLE) }
        tv_qq.setOnClickListener { share(SHARE_MEDIA.QQ) }
        tv_qq_zone.setOnClickListener { share(SHARE_MEDIA.QZONE) }
        tv_weibo.setOnClickListener { share(SHARE_MEDIA.SINA) }
    }

    private fun share(platform: SHARE_MEDIA) {
        // requireActivity throws if the dialog is detached. The dialog is dismissed as soon as
        // shareImage returns.
        ShareUtils.shareImage(platform, args.sharePath, requireActivity())
        dismiss()
    }
}
