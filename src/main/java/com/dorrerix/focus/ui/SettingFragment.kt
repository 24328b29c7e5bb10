/*
 * The settings screen inflates its layout and tints the status bar. It then wires each row to an
 * action: back, the account security and about destinations, a logout confirmation dialog, and a
 * web page for feedback. The clicks go through the navigation controller or start an activity, and
 * the fragment keeps no state of its own.
 */
package com.dorrerix.focus.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrerix.focus.R
import app.base.AppConstants
import com.dorrerix.focus.dialog.ConfirmDialog
import com.dorrerix.focus.ui.base.BaseFragment
import com.dorrerix.focus.web.WebViewActivity
import androidx.navigation.fragment.findNavController
import app.util.restartToLogin
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.fragment_setting.*

class SettingFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view itself; the synthetic
        // view fields used below resolve against this view, so they only work after it is
        // returned.
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun initImmersionBar() {
        // titleBar pads tv_title by the status bar height so the title is not drawn under it, and
        // statusBarDarkFont(true) makes the status bar icons dark.
        ImmersionBar.with(this)
            .titleBar(tv_title)
            .statusBarDarkFont(true)
            .init()
    }

    override fun initViews() {
        iv_back.setOnClickListener {
            findNavController().navigateUp()
        }
        account_security_view.setOnClickListener {
            findNavController()
                    .navigate(R.id.action_setting_dest_to_accountSecurity_dest)
        }
        about_view.setOnClickListener {
            findNavController()
                    .navigate(R.id.action_setting_dest_to_about_dest)
        }
        // Replaced by the confirmation listener set below.
        tv_logout.setOnClickListener {
            findNavController().navigate(R.id.action_setting_dest_to_login_dest)
        }
        // A view holds one click listener, so this call overwrites the one just set; logout now
        // happens only through the dialog's confirm callback.
        tv_logout.setOnClickListener {
            ConfirmDialog(requireContext()).apply {
                setTitle(getString(R.string.logout_title))
                setOnConfirm {
                    // requireContext throws if the fragment is no longer attached when confirm is
                    // tapped.
                    restartToLogin(requireContext())
                }
            }.show()
        }
        feedback_view.setOnClickListener {
            startActivity(
                    Intent(
                            requireContext(),
                            WebViewActivity::class.java
                    ).also {
                        // The key is a plain string literal, so a mismatch with the key the
                        // receiving activity reads would not be caught at compile time.
                        it.putExtra("extra_web_view_url", AppConstants.ServerConfig.feedbackUrl)
                    }
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
