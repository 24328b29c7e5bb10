/*
 * Covers app start and where the first screen leads. The first test relies on the application's
 * onCreate having stored device and version values in MMKV, pointed Retrofit at the release API,
 * and sent push-token and client reports. It also checks the foreground event on launch. The other
 * tests launch MainActivity and read the navigation destination for a signed-out user, a signed-in
 * user and a user with no character yet.
 */
package com.dorrerix.focus

import android.os.Build
import app.base.AppConstants
import app.http.RetrofitHolder
import app.util.MmkvUtils
import com.dorrerix.focus.base.FocusApplication
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppHost

class StartTest : AppTest() {
    @Test
    fun appStartStoresBaseValuesReportsThemAndShowsSplash() {
        // FocusApplication.onCreate has run: MMKV holds the base values, Retrofit points at the server.
        assertEquals("android", MmkvUtils.getStringOrEmpty("kv_channel"))
        assertEquals("1.0.0", MmkvUtils.getStringOrEmpty("kv_version"))
        assertEquals(Build.BRAND, MmkvUtils.getStringOrEmpty("kv_device_name"))
        assertEquals(Build.MODEL, MmkvUtils.getStringOrEmpty("kv_dm"))
        assertEquals(AppConstants.FOCUS_API_RELEASE_URL, RetrofitHolder.getInstance().baseUrl().toString())
        // This install's push token identifies its pushtoken report; the base report carries the stored values.
        val pushToken = MmkvUtils.getStringOrEmpty("kv_push_token")
        AppHost.waitFor { server.reports("pushtoken").any { it["pushToken"].asString == pushToken } }
        AppHost.waitFor {
            server.reports("client").any {
                // clientId is the stored device id with _focus_android appended. waitFor polls
                // until a report with all these fields arrives.
                it["clientId"].asString == MmkvUtils.getStringOrEmpty("kv_device_id") + "_focus_android" &&
                    it["ver"].asString == "1.0.0" && it["channel"].asString == "android" &&
                    it["os"].asString == "android" && it["deviceName"].asString == Build.BRAND
            }
        }
        // LiveEventBus carries the lifecycle observer's event once MainActivity starts.
        var foregrounded = false
        LiveEventBus.get<Any>("event_app_foregrounded").observeForever { foregrounded = true }
        // isForeground is cleared first, so the check after launch proves that starting
        // MainActivity set it again.
        FocusApplication.isForeground = false
        val activity = AppHost.launch().get()
        assertTrue(activity.texts().contains("专注"))
        assertEquals(R.id.splash_dest, nav(activity).currentDestination?.id)
        assertTrue(foregrounded && FocusApplication.isForeground)
    }

    @Test
    fun signedOutUserSeesSplashThenGuideThenLogin() {
        resetServer()
        val activity = start.AppHost.launch().get()
        assertTrue(activity.texts().contains("专注"))
        // A second of idling lets the splash screen hand over to the guide.
        start.AppHost.idle(1000)
        assertEquals(R.id.guide_dest, nav(activity).currentDestination?.id)
        val pager = activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)
        assertEquals(3, pager.adapter!!.count)
        // Index 2 is the last of the three guide pages, where tv_start is then clicked.
        pager.currentItem = 2
        start.AppHost.idle()
        activity.click(R.id.tv_start)
        assertEquals(R.id.login_dest, nav(activity).currentDestination?.id)
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() is app.ui.dialog.PrivacyAgreementDialog)
    }

    @Test
    fun signedInUserGoesHome() {
        resetServer { user() }
        signIn()
        val activity = launchApp()
        assertEquals(R.id.home_dest, nav(activity).currentDestination?.id)
    }

    @Test
    fun signedInUserWithoutCharacterGoesToCharacterSelection() {
        resetServer()
        // Signs in as new_user, whom the server holds with no character, so the app must route to
        // character selection instead of home.
        signIn("new_user")
        val activity = launchApp()
        assertEquals(R.id.selectCharacter_dest, nav(activity).currentDestination?.id)
    }
}
