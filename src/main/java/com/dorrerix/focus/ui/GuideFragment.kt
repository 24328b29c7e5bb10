/*
 * Shows a three-page guide pager, with each page a separate guide fragment created by the inner
 * adapter.
 */
package com.dorrerix.focus.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrerix.focus.GuideFragmentFirst
import com.dorrerix.focus.GuideFragmentSecond
import com.dorrerix.focus.GuideFragmentThird
import com.dorrerix.focus.R
import com.dorrerix.focus.ui.base.BaseFragment
import androidx.fragment.app.FragmentPagerAdapter
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.fragment_guide.*

class GuideFragment : BaseFragment() {

    override fun initViews() {
        super.initViews()
        view_pager.adapter = ViewPagerAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_guide, container, false)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    // The adapter is built on the host activity's fragment manager, and activity!! throws if no
    // activity is attached when initViews constructs it.
    inner class ViewPagerAdapter : FragmentPagerAdapter(activity!!.supportFragmentManager) {
        override fun getItem(position: Int): androidx.fragment.app.Fragment {
            // Positions 0 and 1 map to the first and second pages, and every other position,
            // including 2, yields the third.
            return when (position) {
                0 -> GuideFragmentFirst()
                1 -> GuideFragmentSecond()
                else -> GuideFragmentThird()
            }
        }

        override fun getCount(): Int {
            // This count must agree with the when in getItem. Raising it without adding branches
            // would repeat the third page.
            return 3
        }
    }
}
