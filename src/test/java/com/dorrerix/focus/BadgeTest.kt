/*
 * Tests the badge screen. An unclaimed award shows a red dot on the mine screen. Claiming an
 * achieved award adds its seeds both in Room and on the server. Claiming an award not yet achieved
 * shows an error and leaves the seeds as they were.
 */
package com.dorrerix.focus

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import start.AppHost

class BadgeTest : AppTest() {
    /**
     * The exact texts of the two award rows; the tests show that the first award is achieved and
     * the second is not.
     */
    private val first = "初次专注 奖励 10 颗种子"
    private val second = "专注一小时 奖励 20 颗种子"

    @Test
    fun receivingAnAwardAddsItsSeedsAndMarksTheBadge() {
        resetServer { user(seeds = 5) }
        signIn()
        val activity = launchApp()
        activity.click(R.id.tv_mine)
        AppHost.waitFor { activity.findViewById<View>(R.id.iv_red_dot_badge).visibility == View.VISIBLE }
        activity.click(R.id.badge_view)
        // The texts are compared in order, so each award name must be followed by its claim state.
        AppHost.waitFor { activity.shown().texts() == listOf("返回", "我的徽章", first, "未领取", second, "未领取") }

        activity.shown().row(first).tap()
        assertEquals(R.id.badgeDetailDialog, nav(activity).currentDestination?.id)
        assertEquals(listOf(first, "领取奖励"), activity.shown().texts())
        activity.shown().click(R.id.tv_receive)
        activity.waitForScreen(R.id.badge_dest)
        AppHost.waitFor { activity.shown().texts() == listOf("返回", "我的徽章", first, "已领取", second, "未领取") }
        // Five seeds plus the first award's ten gives 15, in Room and on the server.
        AppHost.waitFor { stored("totalSeedAmount") == "15" }
        assertEquals(15, server.userJson("wechat_user")["totalSeedAmount"].asInt)

        // No award is left, so mine shows no dot
        activity.onBackPressedDispatcher.onBackPressed()
        activity.waitForScreen(R.id.mine_dest)
        AppHost.waitFor { activity.findViewById<View>(R.id.iv_red_dot_badge).visibility == View.GONE }
    }

    @Test
    fun anAwardNotYetAchievedShowsTheErrorAndAddsNothing() {
        resetServer { user(seeds = 5) }
        signIn()
        val activity = launchApp()
        activity.click(R.id.tv_mine)
        activity.click(R.id.badge_view)
        AppHost.waitFor { activity.shown().texts().contains(second) }
        activity.shown().row(second).tap()
        activity.shown().click(R.id.tv_receive)
        AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "成就尚未达成" }
        // After the error the detail dialog stays open, and both seed counts stay at 5.
        assertEquals(R.id.badgeDetailDialog, nav(activity).currentDestination?.id)
        assertEquals("5", stored("totalSeedAmount"))
        assertEquals(5, server.userJson("wechat_user")["totalSeedAmount"].asInt)
    }
}
