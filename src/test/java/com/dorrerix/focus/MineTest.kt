/*
 * Drives the mine tab against seeded focus records and reads its views: the four grass counters,
 * the character image loaded through Glide, the header grass picture for today's stage, and the
 * badge dot. It then checks each tile's navigation and the grass guide dialog. Small extensions on
 * MainActivity read those views. backTo pairs a back press with waiting for the screen, so the
 * next click lands on the mine tab again.
 */
package com.dorrerix.focus

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.Request
import com.dorrerix.focus.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppHost

class MineTest : AppTest() {
    /**
     * The counters are for stages Two to Five, in that order. From the first test's records, 1000
     * s gives Two, 2200 and today's 2500 give Three, and 6000, 6000 and 5400 give Five, hence 1,
     * 2, 0, 3.
     */
    private fun MainActivity.grassCounts() =
        listOf(R.id.tv_grass_1, R.id.tv_grass_2, R.id.tv_grass_3, R.id.tv_grass_4).map { findViewById<TextView>(it).text.toString() }

    /**
     * Returns the resource id the header drawable was created from. Today at level Three shows
     * mine_head_grass_2; exactly level Two shows mine_head_grass_1.
     */
    private fun MainActivity.grassImage() = shadowOf(findViewById<ImageView>(R.id.iv_grass).drawable).createdFromResId

    private fun MainActivity.badgeDot() = findViewById<View>(R.id.iv_red_dot_badge).visibility

    private fun MainActivity.backTo(screen: Int) {
        onBackPressedDispatcher.onBackPressed()
        waitForScreen(screen)
    }

    @Test
    fun mineShowsCharacterNameGrassAndBadgeDotAndOpensItsScreens() {
        // Today 2500 s (level Three); grown: Two x1, Three x2, Four x0, Five x3
        resetServer {
            user(extra = ""","records":[{"seconds":2200},{"seconds":300},{"seconds":1000,"daysAgo":1},
                {"seconds":2200,"daysAgo":2},{"seconds":6000,"daysAgo":3},{"seconds":6000,"daysAgo":4},
                {"seconds":5400,"daysAgo":5}]""")
        }
        signIn()
        val activity = launchApp()
        activity.click(R.id.tv_mine)
        AppHost.waitFor { activity.grassCounts() == listOf("1", "2", "0", "3") }
        AppHost.waitFor { activity.findViewById<TextView>(R.id.tv_name).text == "用户1" }
        val character = activity.findViewById<ImageView>(R.id.iv_character)
        // Glide stores its Request under this tag once a load starts. The Request's text includes
        // its model, which must be the big image for character 1.
        AppHost.waitFor { character.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) is Request }
        assertTrue(character.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString()
            .contains("[model=${server.baseUrl()}/image/character_1_big,"))
        AppHost.waitFor { character.drawable != null }
        AppHost.waitFor { activity.grassImage() == R.drawable.mine_head_grass_2 }
        AppHost.waitFor { activity.badgeDot() == View.VISIBLE }

        for ((view, screen) in listOf(R.id.badge_view to R.id.badge_dest, R.id.tv_name to R.id.changeName_dest,
                R.id.statistic_view to R.id.statistic_dest)) {
            activity.click(view)
            assertEquals(screen, nav(activity).currentDestination?.id)
            activity.backTo(R.id.mine_dest)
        }
        activity.click(R.id.layer_grass)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(dialogTexts().contains("小草图鉴"))
    }

    @Test
    fun grassImageStartsAtItsStageAndTheDotNeedsAnUnreceivedAward() {
        // 900 s today is exactly level Two; the only badge needs an hour
        resetServer { badges.removeAt(0); user(extra = ""","records":[{"seconds":900}]""") }
        signIn()
        val activity = launchApp()
        activity.click(R.id.tv_mine)
        AppHost.waitFor { activity.grassCounts() == listOf("1", "0", "0", "0") }
        AppHost.waitFor { activity.grassImage() == R.drawable.mine_head_grass_1 }
        assertEquals(View.GONE, activity.badgeDot())
    }
}
