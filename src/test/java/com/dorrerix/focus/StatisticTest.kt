/*
 * Drives the statistic screen end to end against a seeded server. Each test seeds records, signs
 * in, launches the app and opens the screen from the mine tab, then checks the total-minutes text,
 * the period title, the chart's touch info, the period arrows, the tabs and the category filter.
 * Loading runs on background threads, so every total is read through waitForTotal, which keeps the
 * main looper running until the text matches. touchChart draws the chart into an offscreen bitmap
 * before and after each touch and then reads the info group. Date-dependent totals are computed
 * from LocalDate.now() so the expectations hold on any day.
 */
package com.dorrerix.focus

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.model.TimeRange
import com.dorrerix.focus.ui.MainActivity
import com.dorrerix.focus.view.StatisticChartView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppHost
import java.time.DayOfWeek
import java.time.LocalDate

class StatisticTest : AppTest() {
    /**
     * Reads a TextView of the activity by id as a plain String, so it can be compared with
     * literals.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The text must match exactly, number plus the minute suffix; a wrong total ends in the
     * waitFor timeout rather than an assertEquals mismatch.
     */
    private fun MainActivity.waitForTotal(minutes: Int) = AppHost.waitFor { text(R.id.tv_total_time) == "${minutes}分钟" }

    /** Draws the chart as the screen would, then touches it at [x]; returns the info shown, if any. */
    private fun MainActivity.touchChart(x: Float, action: Int = MotionEvent.ACTION_DOWN): String? {
        val chart = findViewById<StatisticChartView>(R.id.chart_view)
        // The bitmap takes the chart's laid-out size, so the chart must already have been measured
        // on the shown screen; Bitmap.createBitmap rejects a zero width or height.
        val canvas = Canvas(Bitmap.createBitmap(chart.width, chart.height, Bitmap.Config.ARGB_8888))
        chart.draw(canvas)
        val now = SystemClock.uptimeMillis()
        // The touch sits at half the chart's height, so only x decides which column is hit; down
        // time and event time are both the current uptime.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, chart.height / 2f, 0))
        chart.draw(canvas)
        // Lets the work posted by the touch run before the info group's visibility is read.
        AppHost.idle()
        return if (findViewById<View>(R.id.group_info).visibility == View.VISIBLE) text(R.id.tv_info) else null
    }

    @Test
    fun statisticsShowTotalsPerPeriodChartInfoAndCategoryFilter() {
        resetServer {
            // Today holds 1800 s and 600 s (30 + 10 = 40 minutes) and yesterday holds 1200 s (20
            // minutes); the times of day put them in different hourly columns.
            user(extra = ""","categories":["学习","阅读"],"records":[
                {"category":"学习","seconds":1800,"at":"09:30"},{"category":"阅读","seconds":600,"at":"10:00"},
                {"category":"学习","seconds":1200,"daysAgo":1}]""")
        }
        signIn()
        val activity = launchApp()
        activity.click(R.id.tv_mine)
        activity.click(R.id.statistic_view)
        activity.waitForScreen(R.id.statistic_dest)
        // A touch before any data, or on an empty list, picks no column
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0)
        // A fresh chart outside the screen, given only a FrameLayout parent; the down event must
        // be consumed (true) without data and again after an empty setData, without throwing.
        StatisticChartView(activity).run {
            FrameLayout(activity).addView(this)
            assertTrue(dispatchTouchEvent(down))
            setData(emptyList(), TimeRange.Daily)
            assertTrue(dispatchTouchEvent(down))
        }

        // Day: today's records, the chart's columns by hour, a touch shows a column's minutes
        activity.waitForTotal(40)
        assertEquals("今天", activity.text(R.id.tv_title_time))
        val chart = activity.findViewById<StatisticChartView>(R.id.chart_view)
        // Touches every 4th pixel across the width; mapNotNull drops touches that showed nothing,
        // and the set keeps each distinct column value once: 0 for empty hours, 30 and 10 for the
        // two seeded hours.
        val infos = (0..chart.width step 4).mapNotNull { activity.touchChart(it.toFloat()) }.toSet()
        assertEquals(setOf("0分钟", "30分钟", "10分钟"), infos)
        // An up event hides the info group again.
        activity.touchChart(0f, MotionEvent.ACTION_UP)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.group_info).visibility)

        // Previous, next, back to today
        activity.click(R.id.iv_arrow_left)
        activity.waitForTotal(20)
        assertEquals("昨天", activity.text(R.id.tv_title_time))
        // The back-to-today icon is shown only while another day is displayed.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_back_to_today).visibility)
        activity.click(R.id.iv_arrow_right)
        activity.waitForTotal(40)
        activity.click(R.id.iv_arrow_left)
        activity.waitForTotal(20)
        activity.click(R.id.back_to_today_view)
        activity.waitForTotal(40)
        assertEquals("今天", activity.text(R.id.tv_title_time))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.iv_back_to_today).visibility)

        // Week tab: yesterday counts unless today is Monday
        activity.click(R.id.tv_time_week)
        // On a Monday yesterday falls in the previous week, leaving 40; otherwise 40 + 20 = 60.
        activity.waitForTotal(if (LocalDate.now().dayOfWeek == DayOfWeek.MONDAY) 40 else 60)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.view_week).visibility)
        // The day row is made INVISIBLE, not GONE, while the week row shows.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.view_day).visibility)

        // Category filter through the statistic-type dialog
        activity.click(R.id.tv_type)
        activity.waitForScreen(R.id.statisticType_dest)
        // The dialog is the last DialogFragment among the child fragments of the activity's first
        // fragment.
        val dialog = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<DialogFragment>().last()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Three rows: the summary row followed by the two seeded categories in order.
        AppHost.waitFor { list.childCount == 3 }
        val names = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("汇总", "学习", "阅读"), names)
        // Row 2 is the second category; performClick returns true only when a click listener ran.
        assertTrue(list.getChildAt(2).performClick())
        AppHost.idle()
        activity.waitForScreen(R.id.statistic_dest)
        assertEquals("阅读", activity.text(R.id.tv_type))
        // Filtered to that category the day keeps only its 600 s record, 10 minutes.
        activity.waitForTotal(10)
    }

    @Test
    fun monthAndYearTabsStepByTheirOwnPeriod() {
        val today = LocalDate.now()
        // Day 15 exists in every month, so withDayOfMonth never fails.
        val lastMonth = today.minusMonths(1).withDayOfMonth(15)
        resetServer {
            // The record with no start counts today (the day total is 30), the next 3600 s (60
            // minutes) falls in last month, and 5400 s (90 minutes) in June of the previous year.
            user(extra = ""","records":[{"seconds":1800},{"seconds":3600,"start":"${lastMonth}T10:00"},
                {"seconds":5400,"start":"${today.year - 1}-06-15T10:00"}]""")
        }
        signIn()
        val activity = launchApp()
        activity.click(R.id.tv_mine)
        activity.click(R.id.statistic_view)
        activity.waitForScreen(R.id.statistic_dest)
        activity.waitForTotal(30)

        activity.click(R.id.tv_time_month)
        activity.waitForTotal(30)
        // The month title is the year, the year character, the month number without padding and
        // the month character.
        assertEquals("${today.year}年${today.monthValue}月", activity.text(R.id.tv_title_time))
        activity.click(R.id.iv_arrow_left)
        activity.waitForTotal(60)
        assertEquals("${lastMonth.year}年${lastMonth.monthValue}月", activity.text(R.id.tv_title_time))

        // A new tab starts again at the current period
        val januaryShift = if (today.monthValue == 1) 0 else 60
        // The month tab was stepped back before this, yet the year tab opens on the current year.
        activity.click(R.id.tv_time_year)
        activity.waitForTotal(30 + januaryShift)
        assertEquals("${today.year}年", activity.text(R.id.tv_title_time))
        activity.click(R.id.iv_arrow_left)
        activity.waitForTotal(90 + 60 - januaryShift)
        assertEquals("${today.year - 1}年", activity.text(R.id.tv_title_time))
    }
}
