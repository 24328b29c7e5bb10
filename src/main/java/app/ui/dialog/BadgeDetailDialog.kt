/*
 * Shows one achievement from the navigation argument with its seed reward. The receive button is
 * offered only while the seeds are unclaimed, and the dialog closes once the event bus reports a
 * received achievement.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.util.setVisible
import app.viewmodel.BadgeDetailViewModel
import com.dorrerix.focus.R
import com.dorrerix.focus.model.AchievementResponse
import com.dorrerix.focus.ui.base.BaseDialogFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.dialog_badge_detail.*

class BadgeDetailDialog : BaseDialogFragment() {
    private val viewModel: BadgeDetailViewModel by viewModels()
    private val args: BadgeDetailDialogArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_badge_detail, container, false)
    }

    override fun initViews() {
        val item = args.achievementItem
        tv_reward.text = "${item.name} 奖励 ${item.rewardSeed} 颗种子"
        // Hidden once seedReceived is true, so a claimed award cannot be requested again from
        // here.
        tv_receive.setVisible(!item.seedReceived)
        tv_receive.setOnClickListener {
            viewModel.receiveAward(item)
        }
    }

    override fun initObservers() {
        observeLoading(viewModel.isLoading)
        // The badge is posted last, once the award flag is stored; closing earlier would cancel that.
        LiveEventBus.get<Any>("event_receive_achievement").observe(viewLifecycleOwner) {
            if (it is AchievementResponse) {
                dismiss()
            }
        }
    }
}
