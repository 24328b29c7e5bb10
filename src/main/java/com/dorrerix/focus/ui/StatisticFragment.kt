/*
 * Shows focus statistics for a chosen category over a daily, weekly, monthly or yearly range, with
 * StatisticViewModel holding all state. initViews connects the range tabs, arrows, back-to-today
 * control and category label to view model calls or navigation. initObservers draws the view
 * model's LiveData back onto the screen: tab highlight, total time, title, chart and back-to-today
 * icon. Statistics load from the CategoryListStore observer whenever it holds a non-null category.
 * A chart listener places a floating info label over the point the chart reports.
 */
package com.dorrerix.focus.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.umeng.analytics.MobclickAgent
import com.dorrerix.focus.R
import com.dorrerix.focus.ui.base.BaseFragment
import com.dorrerix.focus.view.StatisticChartView
import com.gyf.immersionbar.ImmersionBar
import app.focus.state.CategoryListStore
import app.model.TimeRange
import app.util.gone
import app.util.inVisible
import app.util.setMargins
import app.util.setVisible
import app.util.visible
import app.viewmodel.StatisticViewModel

class StatisticFragment : BaseFragment() {

    /**
     * The view model is scoped to this fragment by viewModels(), so the selected range and
     * position outlive the view across configuration changes and while the fragment sits on the
     * back stack.
     */
    private val viewModel: StatisticViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_statistic, container, false)
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so callbacks run only while the view exists;
     * this is what makes the requireView() calls inside them valid.
     */
    override fun initObservers() {
        super.initObservers()

        observeLoading(viewModel.isLoading)

        // 时间Tab的选中状态
        viewModel.type.observe(viewLifecycleOwner) {
            // Each branch makes exactly one indicator view visible, hides the other three with
            // inVisible, and gives only the matching label the #FFFFFF color while the rest get
            // #FF18162A. For example, Weekly shows view_week and recolors only tv_time_week. A new
            // TimeRange value needs its own branch here.
            when (it) {
                TimeRange.Daily -> {
                    requireView().findViewById<View>(R.id.view_day).visible()
                    requireView().findViewById<View>(R.id.view_week).inVisible()
                    requireView().findViewById<View>(R.id.view_month).inVisible()
                    requireView().findViewById<View>(R.id.view_year).inVisible()

                    requireView().findViewById<TextView>(R.id.tv_time_day).setTextColor(Color.parseColor("#FFFFFF"))
                    requireView().findViewById<TextView>(R.id.tv_time_week).setTextColor(Color.parseColor("#FF18162A"))
                    requireView().findViewById<TextView>(R.id.tv_time_month).setTextColor(Color.parseColor("#FF18162A"))
                    requireView().findViewById<TextView>(R.id.tv_time_year).setTextColor(Color.parseColor("#FF18162A"))
                }
                TimeRange.Weekly -> {
                    requireView().findViewById<View>(R.id.view_day).inVisible()
                    requireView().findViewById<View>(R.id.view_week).visible()
                    requireView().findViewById<View>(R.id.view_month).inVisible()
                    requireView().findViewById<View>(R.id.view_year).inVisible()

                    requireView().findViewById<TextView>(R.id.tv_time_day).setTextColor(Color.parseColor("#FF18162A"))
                    requireView().findViewById<TextView>(R.id.tv_time_week).setTextColor(Color.parseColor("#FFFFFF"))
                    requireView().findViewById<TextView>(R.id.tv_time_month).setTextColor(Color.parseColor("#FF18162A"))
                    requireView().findViewById<TextView>(R.id.tv_time_year).setTextColor(Color.parseColor("#FF18162A"))
                }
                TimeRange.Monthly -> {
                    requireView().findViewById<View>(R.id.view_day).inVisible()
                    requireView().findViewById<View>(R.id.view_week).inVisible()
                    requireView().findViewById<View>(R.id.view_month).visible()
                    requireView().findViewById<View>(R.id.view_year).inVisible()

                    requireView().findViewById<TextView>(R.id.tv_time_day).setTextColor(Color.parseColor("#FF18162A"))
                    requireView().findViewById<TextView>(R.id.tv_time_week).setTextColor(Color.parseColor("#FF18162A"))
                    requireView().findViewById<TextView>(R.id.tv_time_month).setTextColor(Color.parseColor("#FFFFFF"))
                    requireView().findViewById<TextView>(R.id.tv_time_year).setTextColor(Color.parseColor("#FF18162A"))
                }
                TimeRange.Yearly -> {
                    requireView().findViewById<View>(R.id.view_day).inVisible()
                    requireView().findViewById<View>(R.id.view_week).inVisible()
                    requireView().findViewById<View>(R.id.view_month).inVisible()
                    requireView().findViewById<View>(R.id.view_year).visible()

                    requireView().findViewById<TextView>(R.id.tv_time_day).setTextColor(Color.parseColor("#FF18162A"))
                    requireView().findViewById<TextView>(R.id.tv_time_week).setTextColor(Color.parseColor("#FF18162A"))
                    requireView().findViewById<TextView>(R.id.tv_time_month).setTextColor(Color.parseColor("#FF18162A"))
                    requireView().findViewById<TextView>(R.id.tv_time_year).setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
        }

        // 总用时
        viewModel.totalTime.observe(viewLifecycleOwner) {
            // The emitted total is the only format argument for data_total_minutes, so that
            // string's placeholder must accept the type of totalTime's value.
            requireView().findViewById<TextView>(R.id.tv_total_time).text =
                String.format(getString(R.string.data_total_minutes), it)
        }

        // 统计图
        viewModel.statisticData.observe(viewLifecycleOwner) {
            // The range type and month come from the view model when the data arrives, not from the
            // emitted value, so they must be updated before statisticData is posted.
            requireView().findViewById<StatisticChartView>(R.id.chart_view)
                .setData(it, viewModel.getCurrentType(), viewModel.getCurrentMonth())
        }

        // The title arrives already formatted from the view model and is shown unchanged.
        viewModel.currentTime.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.tv_title_time).text = it
        }

        // The icon's visibility follows the boolean. Taps are handled on back_to_today_view in
        // initViews, not on this ImageView.
        viewModel.showBackToToday.observe(viewLifecycleOwner) {
            requireView().findViewById<ImageView>(R.id.iv_back_to_today).setVisible(it)
        }

        // A null selection is ignored, so the previous label and chart stay. LiveData replays the
        // latest value when the observer attaches, so each new view, including the one rebuilt
        // after returning from the type picker, sets the label and reloads statistics.
        CategoryListStore.selectedItem.observe(viewLifecycleOwner) {
            if (it == null) return@observe

            requireView().findViewById<TextView>(R.id.tv_type).text = it.name

            viewModel.loadStatistics()
        }
    }

    override fun initViews() {
        super.initViews()
        // The back icon only pops the navigation back stack and leaves the view model untouched.
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            findNavController().popBackStack()
        }

        // The tabs only tell the view model the new range. The highlight changes when the type
        // observer above fires, so the screen always reflects view model state.
        requireView().findViewById<TextView>(R.id.tv_time_day).setOnClickListener {
            viewModel.selectType(TimeRange.Daily)
        }
        requireView().findViewById<TextView>(R.id.tv_time_week).setOnClickListener {
            viewModel.selectType(TimeRange.Weekly)
        }
        requireView().findViewById<TextView>(R.id.tv_time_month).setOnClickListener {
            viewModel.selectType(TimeRange.Monthly)
        }
        requireView().findViewById<TextView>(R.id.tv_time_year).setOnClickListener {
            viewModel.selectType(TimeRange.Yearly)
        }

        // 图表
        requireView().findViewById<StatisticChartView>(R.id.chart_view)
            .showInfoListener = object : StatisticChartView.OnShowInfoListener {
                // The group is shown and the text set first. Positioning is posted so tv_info is
                // measured with the new text, and its width and height are then used. The label is
                // centered on x, and its bottom sits dp10 above y. For example, x=200, width=80,
                // y=300, height=40 and dp10=30px give a left margin of 160 and a top margin of
                // 230. toInt() truncates any fractions.
                override fun showInfo(x: Float, y: Float, info: String) {
                    requireView().findViewById<Group>(R.id.group_info)
                        .visible()
                    requireView().findViewById<TextView>(R.id.tv_info).text = info
                    requireView().findViewById<TextView>(R.id.tv_info)
                        .post {
                            requireView().findViewById<TextView>(R.id.tv_info)
                                .setMargins(
                                    (x - requireView().findViewById<TextView>(R.id.tv_info).width / 2).toInt(),
                                    (y - requireView().findViewById<TextView>(R.id.tv_info)
                                        .height - resources.getDimension(R.dimen.dp10)).toInt(),
                                    0,
                                    0
                                )
                        }
                }

                // Hiding uses gone on the whole group; showInfo makes it visible again on the next
                // tap.
                override fun hideInfo() {
                    requireView().findViewById<Group>(R.id.group_info)
                        .gone()
                }
            }

        // Opens the category picker and logs an analytics event. The chosen category comes back
        // through CategoryListStore.selectedItem, which the observer above handles.
        requireView().findViewById<TextView>(R.id.tv_type).setOnClickListener {
            findNavController().navigate(R.id.action_statistic_dest_to_statisticType_dest)
            MobclickAgent.onEvent(requireActivity(), "My_data-classification")
        }

        // The arrows only shift the period in the view model. The new title, data and
        // back-to-today state arrive through the observers.
        requireView().findViewById<ImageView>(R.id.iv_arrow_left).setOnClickListener {
            viewModel.moveToPrevious()
        }
        requireView().findViewById<ImageView>(R.id.iv_arrow_right).setOnClickListener {
            viewModel.moveToNext()
        }

        requireView().findViewById<View>(R.id.back_to_today_view).setOnClickListener {
            viewModel.toToday()
        }
    }

    /**
     * tv_title is passed as the title bar, so ImmersionBar offsets it from the status bar, and
     * statusBarDarkFont(true) asks for dark status bar icons.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .titleBar(requireView().findViewById<TextView>(R.id.tv_title))
            .statusBarDarkFont(true)
            .init()
    }
}
