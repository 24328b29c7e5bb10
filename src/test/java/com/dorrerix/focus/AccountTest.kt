/*
 * Tests the account flows end to end under Robolectric against the test server. The flows covered
 * are WeChat login with the privacy agreement, choosing a character, changing the nickname, and
 * the settings, account security and about screens. Each test resets the server, signs in or logs
 * in, and drives MainActivity by clicking views. It then checks the shown destination, the user's
 * row in Room read by stored, and the user as the server holds it. Started activities are not run:
 * nextStarted takes the intent the app asked for, and answerWechat builds WXEntryActivity from it.
 */
package com.dorrerix.focus

import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.base.AppConstants
import app.ui.dialog.PrivacyAgreementDialog
import app.util.RouterUtils
import app.util.UserSession
import app.viewmodel.SelectCharacterViewModel
import com.dorrerix.focus.db.AppDatabase
import com.dorrerix.focus.ui.MainActivity
import com.dorrerix.focus.web.WebViewActivity
import com.dorrerix.focus.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppHost

class AccountTest : AppTest() {
    /**
     * Takes the next intent from the application's queue of started activities; each call consumes
     * one, so calls must follow the order of the starts.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    /** The OS starts the activity the WeChat stand-in asked for, and destroys it once it finishes. */
    private fun answerWechat() {
        val intent = nextStarted()
        assertEquals(WXEntryActivity::class.java.name, intent.component!!.className)
        // The finishing check holds whether onResp ran or the intent held no answer, so the screen
        // waits that follow make the real check.
        Robolectric.buildActivity(WXEntryActivity::class.java, intent).use { assertTrue(it.setup().get().isFinishing) }
    }

    /** The stored user's [column], read from the app's database. */
    private fun stored(column: String): String =
        AppDatabase.getDatabase(app).openHelper.readableDatabase
            .query("select $column from user_table where userId = ?", arrayOf(UserSession.userId))
            .use { check(it.moveToFirst()); it.getString(0) }

    private fun assertWebPage(url: String) {
        val intent = nextStarted()
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals(url, intent.getStringExtra("extra_web_view_url"))
    }

    /**
     * The nav host's primary navigation fragment is the screen of the current destination, used
     * here to reach that screen's view model.
     */
    private fun MainActivity.fragment(): Fragment =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Clicks each id in turn, so a path of screens opens in one call, for example settings and
     * then about.
     */
    private fun MainActivity.open(vararg ids: Int) = ids.forEach { click(it) }

    @Test
    fun wechatLoginStoresTokenAndUserAndLeadsOnByPerfectInfo() {
        // Only the returning account is added, with 30 seeds, which the end of the test reads
        // back.
        resetServer { user("returning", seeds = 30) }
        // A new WeChat account has no character yet: it picks one.
        val activity = AppHost.launch(Intent(app, MainActivity::class.java).putExtra("goLogin", true)).get()
        activity.waitForScreen(R.id.login_dest)
        // Agreeing closes the privacy agreement; WeChat's callback without an answer closes at once.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_agree).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java).setup().get().isFinishing)
        activity.click(R.id.tv_wechat_login)
        answerWechat()
        activity.waitForScreen(R.id.selectCharacter_dest)
        // The session now holds the server's id for the default account and a non-empty token, and
        // perfectInfo 0 in Room shows that no character is chosen yet.
        assertEquals(server.userId("wechat_user"), UserSession.userId)
        assertTrue(UserSession.token.isNotEmpty())
        assertEquals("0", stored("perfectInfo"))
        // Back at login, a returning account with a character goes home, not to character selection.
        RouterUtils.goLogin()
        activity.waitForScreen(R.id.login_dest)
        // The property makes the next WeChat answer come from the returning account; the finally
        // block clears it so later tests get the default account again.
        System.setProperty("wechat.account", "returning")
        try {
            activity.click(R.id.tv_wechat_login)
            answerWechat()
            activity.waitForScreen(R.id.home_dest)
        } finally {
            System.clearProperty("wechat.account")
        }
        assertEquals(server.userId("returning"), UserSession.userId)
        // The seed total held by the server lands in Room, showing that the returning user's
        // record was stored.
        assertEquals("30", stored("totalSeedAmount"))
    }

    @Test
    fun characterSelectionOffersThreeAndStoresTheChosenOne() {
        resetServer()
        signIn("new_user")
        val activity = launchApp()
        activity.waitForScreen(R.id.selectCharacter_dest)
        val viewModel = ViewModelProvider(activity.fragment())[SelectCharacterViewModel::class.java]
        // Waits for the characters the view model loads before checking their ids.
        AppHost.waitFor { viewModel.characters.value != null }
        assertEquals(listOf("1", "2", "3"), viewModel.characters.value!!.map { it.id })
        // All three images must be drawn before the click, so the choice is made on a loaded
        // screen.
        AppHost.waitFor { listOf(R.id.iv_character_1, R.id.iv_character_2, R.id.iv_character_3).all { activity.findViewById<ImageView>(it).drawable != null } }
        activity.click(R.id.iv_character_2)
        // Choosing marks only the chosen character: its layer gets a background and the first
        // layer has none.
        assertNull(activity.findViewById<android.view.View>(R.id.layer_character_1).background)
        assertNotNull(activity.findViewById<android.view.View>(R.id.layer_character_2).background)
        activity.click(R.id.tv_confirm)
        activity.waitForScreen(R.id.home_dest)
        // After confirming, Room holds perfectInfo 1 and the big image URL, while the server holds
        // the small image URL; both are built from the server's base URL.
        assertEquals("1", stored("perfectInfo"))
        assertEquals(server.baseUrl() + "/image/character_2_big", stored("bigAppearanceUrl"))
        assertEquals(server.baseUrl() + "/image/character_2", server.userJson("new_user")["appearanceUrl"].asString)
    }

    @Test
    fun changedNicknameIsStoredAndShown() {
        resetServer { user() }
        signIn()
        val activity = launchApp()
        activity.open(R.id.tv_mine)
        AppHost.waitFor { activity.text(R.id.tv_name) == "用户1" }
        activity.open(R.id.tv_name)
        val edit = activity.findViewById<EditText>(R.id.edit_text)
        AppHost.waitFor { edit.text.toString() == "用户1" }
        // The spaces around the name must be removed before it is stored, as both the Room row and
        // the server show the bare name.
        edit.setText("  小明 ")
        activity.click(R.id.tv_finish)
        activity.waitForScreen(R.id.mine_dest)
        AppHost.waitFor { activity.text(R.id.tv_name) == "小明" }
        assertEquals("小明", stored("nickname"))
        assertEquals("小明", server.userJson("wechat_user")["nickname"].asString)
    }

    @Test
    fun settingsOpenFeedbackAndLogoutClearsTokenAndRestartsToLogin() {
        resetServer { user() }
        signIn()
        val activity = launchApp()
        activity.open(R.id.tv_setting)
        // The settings screen must list account security, about, feedback and logout.
        assertTrue(activity.texts().containsAll(listOf("账号与安全", "关于我们", "意见反馈", "退出登录")))
        activity.click(R.id.feedback_view)
        assertWebPage(AppConstants.ServerConfig.feedbackUrl)
        activity.click(R.id.tv_logout)
        assertTrue(dialogTexts().contains("确定要退出登录吗？"))
        // Confirming logout clears the token, finishes the activity and restarts MainActivity with
        // goLogin set, so the app opens on login.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_confirm).performClick()
        assertEquals("", UserSession.token)
        assertTrue(activity.isFinishing)
        val restart = nextStarted()
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.getBooleanExtra("goLogin", false))
    }

    @Test
    fun accountSecurityShowsWechatNameAndRebindChangesOnlyIt() {
        resetServer { user() }
        signIn()
        val activity = launchApp()
        activity.open(R.id.tv_setting, R.id.account_security_view)
        // The account security screen shows the WeChat nickname of the bound account.
        AppHost.waitFor { activity.text(R.id.tv_name) == "wechat_user" }
        System.setProperty("wechat.account", "wechat_other")
        try {
            activity.click(R.id.tv_change_bind)
            answerWechat()
        } finally {
            System.clearProperty("wechat.account")
        }
        AppHost.waitFor { activity.text(R.id.tv_name) == "wechat_other" }
        // Rebinding changes the stored WeChat nickname but leaves the app nickname as it was.
        assertEquals("wechat_other", stored("wxNickname"))
        assertEquals("用户1", stored("nickname"))
    }

    @Test
    fun aboutShowsVersionAndOpensThePages() {
        resetServer { user() }
        signIn()
        val activity = launchApp()
        activity.open(R.id.tv_setting, R.id.about_view)
        // The version label holds the app name and the version on two lines.
        assertEquals("专注\nv1.0.0", activity.text(R.id.tv_version))
        activity.click(R.id.tv_user_agreement)
        assertWebPage(AppConstants.getUserUrl())
        activity.click(R.id.tv_privacy_agreement)
        assertWebPage(AppConstants.getPrivacyUrl())
        activity.click(R.id.tv_logout)
        assertWebPage(AppConstants.getLogoutUrl())
    }

    @Test
    fun loginShowsThePrivacyAgreementWithItsLinksAndDisagreeingClosesTheApp() {
        resetServer()
        val activity = AppHost.launch(Intent(app, MainActivity::class.java).putExtra("goLogin", true)).get()
        activity.waitForScreen(R.id.login_dest)
        val dialog = ShadowDialog.getLatestDialog() as PrivacyAgreementDialog
        val texts = dialogTexts()
        assertTrue(texts.containsAll(listOf("欢迎使用专注", "《用户协议》", "《隐私政策》", "不同意", "同意")))
        assertTrue(texts.any { it.startsWith("感谢你使用专注！") })
        // tv_3 and tv_4 are the agreement's two link texts; each opens its page in
        // WebViewActivity.
        dialog.findViewById<TextView>(R.id.tv_3).performClick()
        assertWebPage(AppConstants.getUserUrl())
        dialog.findViewById<TextView>(R.id.tv_4).performClick()
        assertWebPage(AppConstants.getPrivacyUrl())
        dialog.findViewById<TextView>(R.id.tv_disagree).performClick()
        // Disagreeing finishes the activity, which closes the app.
        assertTrue(activity.isFinishing)
    }
}
