/*
 * Shows the About screen with the app name and stored version, a back arrow that pops the
 * navigation stack, and three links. Each link starts WebViewActivity with a different URL from
 * AppConstants under the extra_web_view_url key, so that activity must read the same key.
 */
package com.dorrerix.focus.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.base.AppConstants
import app.util.MmkvUtils
import com.gyf.immersionbar.ImmersionBar
import com.dorrerix.focus.R
import com.dorrerix.focus.ui.base.BaseFragment
import com.dorrerix.focus.web.WebViewActivity
import kotlinx.android.synthetic.main.fragment_about.*

class AboutFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_about, container, false)
    }

    // Offsets tv_title below the status bar and switches to dark status bar icons.
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .titleBar(tv_title)
            .statusBarDarkFont(true)
            .init()
    }

    override fun initViews() {
        super.initViews()
        iv_back.setOnClickListener {
            findNavController().navigateUp()
        }

        // Renders two lines: the app name, then "v" followed by the version string that
        // FocusApplication stores on every launch.
        tv_version.text = resources.getString(R.string.app_name) + "\n" + "v" + MmkvUtils.getStringOrEmpty("kv_version")

        tv_user_agreement.setOnClickListener {
            val intent = Intent(requireContext(), WebViewActivity::class.java)
            intent.putExtra("extra_web_view_url", AppConstants.getUserUrl())
            startActivity(intent)
        }
        tv_privacy_agreement.setOnClickListener {
            val intent = Intent(requireContext(), WebViewActivity::class.java)
            intent.putExtra("extra_web_view_url", AppConstants.getPrivacyUrl())
            startActivity(intent)
        }
        // The logout entry opens a web page; no local state is cleared here.
        tv_logout.setOnClickListener {
            val intent = Intent(requireContext(), WebViewActivity::class.java)
            intent.putExtra("extra_web_view_url", AppConstants.getLogoutUrl())
            startActivity(intent)
        }
    }
}
