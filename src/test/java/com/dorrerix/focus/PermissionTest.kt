/*
 * Checks the permission flow that PermissionRequester runs through PermissionActivity. The
 * requester starts a page, the page asks the system, and the answer reaches the requester's
 * callback, which this test records as strings in calls. When a denied permission can no longer be
 * asked, a second page of another type shows a settings prompt. Each finished request must also be
 * unregistered from EventBus, where PermissionResult events are posted.
 */
package com.dorrerix.focus

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.provider.Settings
import app.permission.PermissionRequester
import app.permission.PermissionResult
import com.dorrerix.focus.utils.permission.PermissionActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import start.AppHost

class PermissionTest : AppTest() {
    /**
     * Shared in order by all requesters in a test. JUnit builds a new instance per test, so it
     * starts empty each time.
     */
    private val calls = mutableListOf<String>()
    private val callback = object : PermissionRequester.RequestCallback {
        override fun onGranted() { calls.add("granted") }
        override fun onDenied() { calls.add("denied") }
    }

    /** The PermissionActivity pages started since the last call. */
    private fun pages(host: Activity): List<Intent> = generateSequence { shadowOf(host).nextStartedActivity }
        .filter { it.component?.className == PermissionActivity::class.java.name }.toList()

    /** Opens the PermissionActivity that [host] started and lets the user answer with [results]. */
    private fun answer(host: Activity, vararg results: Int): PermissionActivity {
        // single() fails unless exactly one page was started. results needs one entry per asked
        // permission, and granted ones are also granted in the shadow app so later requests see
        // them as held.
        val page = Robolectric.buildActivity(PermissionActivity::class.java, pages(host).single()).setup().get()
        val asked = shadowOf(page).lastRequestedPermission.requestedPermissions
        asked.forEachIndexed { i, p -> if (results[i] == PERMISSION_GRANTED) shadowOf(app).grantPermissions(p) }
        page.onRequestPermissionsResult(1, asked, results)
        return page
    }

    @Test
    fun grantedPermissionReachesOnGranted() {
        resetServer()
        val host = Robolectric.setupActivity(Activity::class.java)
        PermissionRequester(host, callback).request(CAMERA)
        val page = answer(host, PERMISSION_GRANTED)
        assertEquals(listOf(CAMERA), shadowOf(page).lastRequestedPermission.requestedPermissions.toList())
        assertEquals(listOf("granted"), calls)
        assertEquals(emptyList<Intent>(), pages(host))
    }

    @Test
    fun settingsPromptOnlyForPermissionsDeniedForGood() {
        resetServer()
        val host = Robolectric.setupActivity(Activity::class.java)
        val pm = shadowOf(app.packageManager)

        // Camera allowed, storage denied but still askable: denied, and no settings prompt.
        pm.setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true)
        val first = PermissionRequester(host, callback).apply { request(CAMERA, READ_EXTERNAL_STORAGE) }
        answer(host, PERMISSION_GRANTED, PERMISSION_DENIED)
        assertEquals(listOf("denied"), calls)
        assertEquals(emptyList<Intent>(), pages(host))
        assertFalse(EventBus.getDefault().isRegistered(first.request))

        // Storage denied with "don't ask again": the settings prompt opens this app's settings page.
        pm.setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, false)
        // Camera was granted in the first step, so this page is started only for storage.
        val second = PermissionRequester(host, callback).apply { request(CAMERA, READ_EXTERNAL_STORAGE) }
        assertEquals(listOf(READ_EXTERNAL_STORAGE), shadowOf(host).peekNextStartedActivity()
            .getStringArrayExtra(PermissionActivity.KEY_INPUT_PERMISSIONS)!!.toList())
        answer(host, PERMISSION_DENIED)
        assertEquals(listOf("denied", "denied"), calls)
        val prompt = pages(host).single()
        // The settings prompt arrives as its own page, started with type 3.
        assertEquals(3, prompt.getIntExtra(PermissionActivity.KEY_INTO_TYPE, 0))
        val page = Robolectric.buildActivity(PermissionActivity::class.java, prompt).setup().get()
        AppHost.idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("所需权限已被拒绝，请在设置中开启", shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idle()
        val settings = shadowOf(page).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        assertEquals("package:" + app.packageName, settings.intent.dataString)
        // Cancelling from the settings page finishes the prompt page.
        shadowOf(page).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertEquals(true, page.isFinishing)

        // Back from settings, the prompt's request is closed as a cancel of the dialog closes it.
        EventBus.getDefault().post(PermissionResult(true, 3))
        assertFalse(EventBus.getDefault().isRegistered(second.request))
    }
}
