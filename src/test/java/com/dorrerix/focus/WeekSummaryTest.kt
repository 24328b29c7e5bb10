/*
 * Checks the week-summary dialog opened through RouterUtils.goWeekSummary. openSummary seeds a
 * user, signs in, launches the app, routes to the dialog and returns the activity with the
 * dialog's root view, found as the last DialogFragment among the child fragments of the activity's
 * first fragment. The tests read the figures and the per-category bars, check that the avatar view
 * loads the appearance URL, and go through checkSaveAndShare, which reads Robolectric's record of
 * content-resolver inserts and of started activities. One test opens the dialog with the app
 * closed and expects it to appear only after the splash screen, once home is reached.
 */
package com.dorrerix.focus

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.ui.dialog.WeekSummaryItemView
import app.util.RouterUtils
import com.dorrerix.focus.model.FocusTimeByCategoryItem
import com.dorrerix.focus.model.WeekSummaryResponse
import com.dorrerix.focus.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.AppHost

class WeekSummaryTest : AppTest() {
    /**
     * Returns the activity and the dialog's root view.
     */
    private fun openSummary(summary: WeekSummaryResponse): Pair<MainActivity, View> {
        resetServer { user() }
        signIn()
        val activity = launchApp()
        RouterUtils.goWeekSummary(activity, summary)
        // Lets the navigation posted by the router run before the dialog is waited for.
        AppHost.idle()
        activity.waitForScreen(R.id.weekSummaryDialog)
        val dialog = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<DialogFragment>().last()
        return activity to dialog.requireView()
    }

    /**
     * Clicks a view inside this view; performClick must report a listener ran, and the looper is
     * then idled so the click's effects land.
     */
    private fun View.click(id: Int) {
        assertTrue(findViewById<View>(id).performClick())
        AppHost.idle()
    }

    /** Saving puts the image into the gallery and says so; sharing hands it on as an ACTION_SEND. */
    private fun checkSaveAndShare(activity: MainActivity, view: View) {
        view.click(R.id.tv_save)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // The shadow content resolver records each insert; one must target the external images
        // collection.
        assertTrue(shadowOf(app.contentResolver).insertStatements.any { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI })
        view.click(R.id.tv_weixin)
        // Takes the next intent the activity started from Robolectric's queue.
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        // The share button passes its platform name in the "platform" extra.
        assertEquals("WEIXIN", sent.getStringExtra("platform"))
        assertNotNull(sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun weekSummaryShowsFiguresBarsAvatarAndSavesAndShares() {
        // The positional values are shown as the count, the days and the minutes; each category
        // gives a name, its minutes and a bar.
        val (activity, view) = openSummary(WeekSummaryResponse(6, 5, 120,
            listOf(FocusTimeByCategoryItem("学习", 90), FocusTimeByCategoryItem("阅读", 30))))
        val texts = AppHost.visibleTexts(view)
        assertTrue(texts.containsAll(listOf("6", "5 天", "120 分钟", "学习", "90分钟", "阅读", "30分钟")))
        // Bar widths are read from the progress view of each WeekSummaryItemView in the content
        // column.
        val bars = view.findViewById<LinearLayout>(R.id.ll_content).let { content ->
            (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<WeekSummaryItemView>()
                .map { it.findViewById<View>(R.id.progress_view).layoutParams.width }
        }
        assertEquals(2, bars.size)
        assertTrue(bars[0] > 0)
        // 30 minutes is a third of 90, so the second bar is a third of the first, within 1 pixel
        // of rounding.
        assertEquals(bars[0] / 3.0, bars[1].toDouble(), 1.0)
        // The avatar view loads the avatar (the character's icon), not the nickname
        val avatar = view.findViewById<ImageView>(R.id.iv_avatar)
        // Glide keeps its request in this tag once a load starts; the test waits for it.
        AppHost.waitFor { avatar.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null }
        val request = avatar.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString()
        // The request's text includes the model, which must begin with the user's appearanceUrl
        // from the server.
        assertTrue(request, request.contains("[model=" + server.userJson("wechat_user").get("appearanceUrl").asString))
        checkSaveAndShare(activity, view)
    }

    @Test
    fun summaryArrivingWhileTheAppIsClosedShowsOnceHomeIsReached() {
        resetServer { user() }
        signIn()
        val controller = AppHost.launch()
        // One second of looper time lets the start screens move on to home.
        AppHost.idle(1000)
        controller.get().waitForScreen(R.id.home_dest)
        // Back leaves the app; the summary then relaunches it.
        controller.get().onBackPressedDispatcher.onBackPressed()
        // The activity goes all the way to destroyed, as when the app is closed.
        controller.pause().stop().destroy()
        AppHost.idle(1000)
        // Called with the application, not an activity, so the start is recorded on the
        // application's shadow and relaunched from there.
        RouterUtils.goWeekSummary(app, WeekSummaryResponse(3, 2, 40, emptyList()))
        val activity = AppHost.launch(shadowOf(app).nextStartedActivity).get()
        // The relaunched app starts at the splash screen; the dialog appears only after idling
        // moves it on.
        assertEquals(R.id.splash_dest, nav(activity).currentDestination?.id)
        AppHost.idle(1000)
        activity.waitForScreen(R.id.weekSummaryDialog)
    }

    @Test
    fun emptyCategoryListSkipsBarsButSaveAndShareStillWork() {
        val (activity, view) = openSummary(WeekSummaryResponse(0, 1, 10, emptyList()))
        assertTrue(AppHost.visibleTexts(view).containsAll(listOf("0", "1 天", "10 分钟")))
        val content = view.findViewById<LinearLayout>(R.id.ll_content)
        // An empty category list adds no bar rows.
        assertTrue((0 until content.childCount).none { content.getChildAt(it) is WeekSummaryItemView })
        checkSaveAndShare(activity, view)
    }
}
