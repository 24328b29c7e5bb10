/*
 * The splash screen holds no routing logic of its own. SplashViewModel decides where to go, and
 * this fragment observes its three navigation events, guide, home and character selection, and
 * performs the matching navigation action. Each observer is bound to the view lifecycle, so it is
 * removed when the view is destroyed.
 */
package com.dorrerix.focus.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.dorrerix.focus.R
import com.dorrerix.focus.ui.base.BaseFragment
import app.viewmodel.SplashViewModel
import androidx.navigation.fragment.findNavController
import com.gyf.immersionbar.ImmersionBar

class SplashFragment : BaseFragment() {

    /**
     * viewModels() scopes the model to this fragment, so it survives configuration changes.
     */
    private val viewModel: SplashViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.splash_fragment, container, false)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    override fun initObservers() {
        // Using viewLifecycleOwner instead of the fragment keeps observers from stacking up each
        // time the view is recreated.
        viewModel.navigateToGuide.observe(viewLifecycleOwner, Observer {
            findNavController().navigate(R.id.action_splash_dest_to_guide_dest)
        })
        viewModel.navigateToHome.observe(viewLifecycleOwner, Observer {
            findNavController().navigate(R.id.action_splash_dest_to_home_dest)
        })
        viewModel.navigateToSelectCharacter.observe(viewLifecycleOwner, Observer {
            findNavController().navigate(R.id.action_splash_dest_to_selectCharacter_dest)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
