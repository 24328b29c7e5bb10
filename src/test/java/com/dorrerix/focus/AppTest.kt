/*
 * Shared base of the app's Robolectric tests. It starts the test server before each test class and
 * lets each test rebuild the server's catalogue. It stores a signed-in user the way a WeChat login
 * would. It also offers helpers to launch MainActivity, read the current navigation destination
 * and click views, and each helper calls AppHost.idle afterwards.
 */
package com.dorrerix.focus

import android.app.Application
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.util.UserSession
import com.dorrerix.focus.model.User
import com.dorrerix.focus.ui.MainActivity
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import repository.UserRepository
import start.AppHost
import stubserver.Catalogue
import stubserver.FocusServer

/** Base of the app's tests: the server replacement, a signed-in user, MainActivity and its screen. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        /** Before the first Application is created, so its start-up reports reach the server. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            FocusServer.get()
        }
    }

    val server: FocusServer get() = FocusServer.get()
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Resets the server to the start catalogue, changed by [setup] (users, records, ...). */
    fun resetServer(setup: Catalogue.() -> Unit = {}): Catalogue =
        Catalogue.load("start/catalogue.json").apply(setup).also { server.reset(it) }

    /** A catalogue user who has chosen character 1 and holds [seeds]. */
    fun Catalogue.user(openid: String = "wechat_user", seeds: Int = 0, extra: String = "") {
        // extra is pasted inside the JSON object after seeds, so it must begin with a comma. For
        // example, extra ,"x":1 gives {"openid":"wechat_user","character":"1","seeds":0,"x":1}.
        users.add(Gson().fromJson("""{"openid":"$openid","character":"1","seeds":$seeds$extra}""", com.google.gson.JsonObject::class.java))
    }

    /** Stores the token and the user as a finished WeChat login does. */
    fun signIn(openid: String = "wechat_user") {
        val user = Gson().fromJson(server.userJson(openid), User::class.java)
        UserSession.token = server.issueToken(openid)
        // runBlocking waits until the user row is in Room before the test goes on to launch the
        // app.
        runBlocking { UserRepository.getInstance(app).insert(user) }
    }

    /** Launches MainActivity as the host does and waits until the splash has led on. */
    fun launchApp(): MainActivity {
        val activity = AppHost.launch().get()
        // idle(1000) lets time pass for the splash, and the wait ends once the nav controller has
        // left the splash destination.
        AppHost.idle(1000)
        AppHost.waitFor { nav(activity).currentDestination?.id != R.id.splash_dest }
        return activity
    }

    fun nav(activity: MainActivity): NavController = Navigation.findNavController(activity, R.id.nav_host_fragment)

    /** Waits until the destination with [id] is shown. */
    fun MainActivity.waitForScreen(id: Int) = AppHost.waitFor { nav(this).currentDestination?.id == id }

    fun MainActivity.click(id: Int) {
        // check fails the test when performClick returns false, that is, when the view has no
        // click listener; idle then lets the work posted by the click run.
        check(findViewById<View>(id).performClick())
        AppHost.idle()
    }

    fun MainActivity.texts(): List<String> = AppHost.visibleTexts(window.decorView)

    /** The texts of the dialog shown last (a dialog destination or a plain dialog). */
    fun dialogTexts(): List<String> = AppHost.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView)
}
