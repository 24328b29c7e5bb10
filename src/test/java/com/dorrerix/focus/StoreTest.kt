/*
 * Checks the store screen, where each character and background row shows its state as text: in
 * use, use, or a seed price to unlock. A tap on a locked row spends seeds, updating both the value
 * read through stored and the server's user record; a second tap selects the item, storing its
 * image URLs locally and on the server. openStore waits until both lists have loaded before any
 * assertion. The second test shows that too few seeds leave every value as it was and only raise
 * an error toast.
 */
package com.dorrerix.focus

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorrerix.focus.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import start.AppHost

class StoreTest : AppTest() {
    private fun MainActivity.list(id: Int) = findViewById<RecyclerView>(id)

    /**
     * A list's state is the visible texts of its rows, in layout order.
     */
    private fun MainActivity.states(id: Int) = AppHost.visibleTexts(list(id))

    private fun MainActivity.openStore(characters: List<String>) {
        click(R.id.tv_store)
        // Both lists load separately, so both are waited for; for backgrounds only the row count
        // is checked here.
        AppHost.waitFor { states(R.id.rv_characters) == characters && states(R.id.rv_backgrounds).size == 2 }
    }

    @Test
    fun storeUnlocksForSeedsAndChoosesCharactersAndBackgrounds() {
        resetServer { user(seeds = 100) }
        signIn()
        val activity = launchApp()
        // Four characters: the first in use, two owned, the fourth locked at 50 seeds.
        activity.openStore(listOf("使用中", "使用", "使用", "50 种子解锁"))
        assertEquals(listOf("使用", "30 种子解锁"), activity.states(R.id.rv_backgrounds))
        assertTrue(activity.shown().texts().contains("种子：100"))
        // Waits until all four rows have an icon drawable, so image loading has settled before the
        // first tap.
        AppHost.waitFor { (0 until 4).all { activity.list(R.id.rv_characters).getChildAt(it).findViewById<ImageView>(R.id.iv_icon).drawable != null } }

        activity.list(R.id.rv_characters).getChildAt(3).tap()
        // 100 - 50 = 50 seeds after the unlock; the row now reads as owned but not in use.
        AppHost.waitFor { activity.states(R.id.rv_characters)[3] == "使用" && activity.shown().texts().contains("种子：50") }
        assertEquals("50", stored("totalSeedAmount"))
        assertEquals(50, server.userJson("wechat_user")["totalSeedAmount"].asInt)
        // The second tap on the now owned row selects it, so it alone is in use and the first row
        // goes back to plain use.
        activity.list(R.id.rv_characters).getChildAt(3).tap()
        AppHost.waitFor { activity.states(R.id.rv_characters) == listOf("使用", "使用", "使用", "使用中") }
        // Selecting a character stores a big and a small appearance URL, both built on the
        // server's image paths.
        AppHost.waitFor { stored("bigAppearanceUrl") == server.baseUrl() + "/image/character_4_big" }
        assertEquals(server.baseUrl() + "/image/character_4", stored("appearanceUrl"))

        activity.list(R.id.rv_backgrounds).getChildAt(1).tap()
        // The background costs 30: 50 - 30 = 20 left.
        AppHost.waitFor { activity.states(R.id.rv_backgrounds) == listOf("使用", "使用") && stored("totalSeedAmount") == "20" }
        activity.list(R.id.rv_backgrounds).getChildAt(1).tap()
        AppHost.waitFor { activity.states(R.id.rv_backgrounds) == listOf("使用", "使用中") }
        AppHost.waitFor { stored("backgroundUrl") == server.baseUrl() + "/image/background_2" }
        val user = server.userJson("wechat_user")
        // The server's user record ends with the same seed count and the big appearance and
        // background URLs.
        assertEquals(listOf(20, server.baseUrl() + "/image/character_4_big", server.baseUrl() + "/image/background_2"),
            listOf(user["totalSeedAmount"].asInt, user["bigAppearanceUrl"].asString, user["backgroundUrl"].asString))
    }

    @Test
    fun unlockWithoutEnoughSeedsShowsTheErrorAndStoresNothing() {
        resetServer { user(seeds = 20) }
        signIn()
        val activity = launchApp()
        activity.openStore(listOf("使用中", "使用", "使用", "50 种子解锁"))
        activity.list(R.id.rv_characters).getChildAt(3).tap()
        // 20 seeds are below the 50-seed price, so the unlock is refused with the toast.
        AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "种子不足" }
        assertEquals("50 种子解锁", activity.states(R.id.rv_characters)[3])
        assertTrue(activity.shown().texts().contains("种子：20"))
        assertEquals("20", stored("totalSeedAmount"))
        assertEquals(20, server.userJson("wechat_user")["totalSeedAmount"].asInt)
    }
}
