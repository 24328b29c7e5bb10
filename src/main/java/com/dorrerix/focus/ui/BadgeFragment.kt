/*
 * Lists badges from BadgeViewModel and opens a detail dialog for a tapped badge. A badge posted on
 * event_receive_achievement is handed to the view model's receive.
 */
package com.dorrerix.focus.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.ui.directions.BadgeFragmentDirections
import app.util.ItemListAdapter
import app.viewmodel.BadgeViewModel
import com.dorrerix.focus.R
import com.dorrerix.focus.model.AchievementResponse
import com.dorrerix.focus.ui.base.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.fragment_badge.*
import kotlinx.android.synthetic.main.item_badge.view.*

class BadgeFragment : BaseFragment() {
    private val viewModel: BadgeViewModel by viewModels()
    // Created with the fragment, so it outlives each view and is reattached in initViews.
    private val adapter = ItemListAdapter<AchievementResponse>(R.layout.item_badge) { view, item ->
        view.tv_reward.text = "${item.name} 奖励 ${item.rewardSeed} 颗种子"
        view.tv_state.text = if (item.seedReceived) "已领取" else "未领取"
        // Set on every bind, replacing the recycled view's earlier listener, so a tap opens the
        // item bound now.
        view.setOnClickListener { findNavController().navigate(BadgeFragmentDirections.actionToBadgeDetailDialog(item)) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_badge, container, false)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).titleBar(title_bar).statusBarDarkFont(true).init()
    }

    override fun initViews() {
        super.initViews()
        tv_back.setOnClickListener {
            findNavController().navigateUp()
        }
        recycler_view.adapter = adapter
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.badges.observe(viewLifecycleOwner) {
            // Each new list replaces the adapter's items and redraws the whole list.
            adapter.items = it
        }
        // The key carries an AchievementReceiveResponse first and then the received badge, so only
        // the badge is passed on.
        LiveEventBus.get<Any>("event_receive_achievement").observe(viewLifecycleOwner) {
            if (it is AchievementResponse) {
                viewModel.receive(it)
            }
        }
    }
}
