/*
 * Lets the user view and change the WeChat account bound to their profile. Tapping tv_change_bind
 * sends a WeChat login request. The result returns as the event_wx_login_success bus event, and
 * its String payload is passed to changeWxBind. tv_name follows the view model's nickname
 * LiveData.
 */
package com.dorrerix.focus.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.focus.state.WechatLoginHelper
import app.viewmodel.AccountSecurityViewModel
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorrerix.focus.R
import com.dorrerix.focus.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_account_security.*

class AccountSecurityFragment : BaseFragment() {

    private val viewModel by viewModels<AccountSecurityViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_account_security, container, false)
    }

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

        tv_change_bind.setOnClickListener {
            WechatLoginHelper.sendLoginRequest(requireContext())
        }
    }

    override fun initObservers() {
        super.initObservers()
        // Loads user info for the id held by the view model.
        loadUserInfo(viewModel.getUserId())

        viewModel.getWxNickName().observe(viewLifecycleOwner) {
            tv_name.text = it
        }

        // Observed with the fragment as owner rather than viewLifecycleOwner, so the subscription
        // lasts as long as the fragment, even when its view is recreated.
        LiveEventBus.get("event_wx_login_success", String::class.java).observe(this) {
            viewModel.changeWxBind(it)
        }
    }
}
