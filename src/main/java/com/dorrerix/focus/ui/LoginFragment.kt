/*
 * Runs login. The privacy agreement dialog opens with the screen, and the tv_wechat_login button
 * starts WechatLoginHelper's request. The code that comes back on event_wx_login_success goes to
 * LoginViewModel.login. The view model then signals one of two destinations, home or character
 * selection, and this fragment navigates there.
 */
package com.dorrerix.focus.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.focus.state.WechatLoginHelper
import app.ui.dialog.PrivacyAgreementDialog
import app.ui.directions.LoginFragmentDirections
import app.viewmodel.LoginViewModel
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorrerix.focus.R
import com.dorrerix.focus.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_login.*

class LoginFragment : BaseFragment() {

    private val viewModel by viewModels<LoginViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    override fun initViews() {
        super.initViews()
        // The privacy agreement comes first: agreeing closes it, disagreeing closes the app.
        PrivacyAgreementDialog(requireContext()).apply {
            onClickListener = object : PrivacyAgreementDialog.OnClickListener {
                // Finishing the hosting activity ends the whole navigation graph, not just this
                // screen.
                override fun onDisagree() = requireActivity().finish()

                // Agreeing needs no action here.
                override fun onAgree() = Unit
            }
        }.show()
        // The code comes back from WXEntryActivity through event_wx_login_success.
        tv_wechat_login.setOnClickListener {
            // Starts the external login flow; this screen then waits for the event observed below.
            WechatLoginHelper.sendLoginRequest(requireContext())
        }
    }

    override fun initObservers() {
        super.initObservers()
        observeLoading(viewModel.isLoading)
        // The view model chooses which of these two signals fires after login.
        viewModel.navigateToHome.observe(viewLifecycleOwner) {
            findNavController().navigate(LoginFragmentDirections.actionToHomeDest())
        }
        viewModel.navigateToSelectCharacter.observe(viewLifecycleOwner) {
            findNavController().navigate(LoginFragmentDirections.actionToSelectCharacterDest())
        }
        LiveEventBus.get("event_wx_login_success", String::class.java).observe(viewLifecycleOwner) {
            // The String payload is the login code, handed to the view model.
            viewModel.login(it)
        }
    }
}
