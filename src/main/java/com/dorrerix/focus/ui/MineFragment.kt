/*
 * Renders a profile screen that sends taps to other navigation destinations or a handbook dialog,
 * and fills its views from a MineViewModel. The initViews, initImmersionBar and initObservers
 * overrides are BaseFragment hooks that look up views through requireView(), so they must run only
 * after onCreateView has returned a view. Observers are tied to viewLifecycleOwner, so updates
 * stop once the view is destroyed.
 */
package com.dorrerix.focus.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.helper.widget.Layer
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import com.dorrerix.focus.R
import com.dorrerix.focus.ui.base.BaseFragment

import app.util.ImageLoaders
import com.dorrerix.focus.viewmodels.MineViewModel
import app.ui.dialog.HandbookDialog
import app.util.getTimeStages
import app.util.setVisible

class MineFragment : BaseFragment() {
    /**
     * viewModels() scopes the model to this fragment, so the same instance is kept across
     * configuration changes.
     */
    private val viewModel by viewModels<MineViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun initViews() {
        super.initViews()

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            findNavController().navigateUp()
        }
        requireView().findViewById<View>(R.id.badge_view).setOnClickListener {
            findNavController()
                .navigate(R.id.action_mine_dest_to_badge_dest)
        }
        requireView().findViewById<TextView>(R.id.tv_name).setOnClickListener {
            findNavController()
                .navigate(R.id.action_mine_dest_to_changeName_dest)
            // The event is logged only after navigate returns; if navigate throws because the
            // action is not valid from the current destination, nothing is logged.
            MobclickAgent.onEvent(requireContext(), "change_username")
        }
        requireView().findViewById<View>(R.id.statistic_view).setOnClickListener {
            findNavController()
                .navigate(R.id.action_mine_dest_to_statistic_dest)

        }
        requireView().findViewById<Layer>(R.id.layer_grass).setOnClickListener {
            // The call needs getTimeStages() to return at least five entries, or indexing at 4
            // throws.
            HandbookDialog(requireContext()).showWithProgress(getTimeStages()[4])
        }
    }

    override fun initImmersionBar() {
        // titleBar pads top_view by the status bar height, and the dark font setting makes the
        // status bar icons dark.
        ImmersionBar.with(this)
            .titleBar(requireView().findViewById<View>(R.id.top_view))
            .statusBarDarkFont(true)
            .init()
    }

    override fun initObservers() {
        super.initObservers()

        viewModel.showBadgeDot().observe(viewLifecycleOwner) {
            requireView().findViewById<ImageView>(R.id.iv_red_dot_badge).setVisible(it)
        }
        viewModel.characterUrl().observe(viewLifecycleOwner) {
            ImageLoaders.getInstance().load(it, requireView().findViewById<ImageView>(R.id.iv_character))
        }
        viewModel.userName().observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.tv_name).text = it
        }
        viewModel.grassCounts().observe(viewLifecycleOwner) {
            // Indexes 0 to 3 fill tv_grass_1 to tv_grass_4, so a list with fewer than four counts
            // throws here.
            requireView().findViewById<TextView>(R.id.tv_grass_1).text =  it[0].toString()
            requireView().findViewById<TextView>(R.id.tv_grass_2).text =  it[1].toString()
            requireView().findViewById<TextView>(R.id.tv_grass_3).text =  it[2].toString()
            requireView().findViewById<TextView>(R.id.tv_grass_4).text =  it[3].toString()
        }
        viewModel.grassImage().observe(viewLifecycleOwner){
            // The emitted value is used as a drawable resource id.
            requireView().findViewById<ImageView>(R.id.iv_grass).setImageResource(it)
        }
    }

}
