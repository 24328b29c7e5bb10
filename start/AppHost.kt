/*
 * Everything starts at launch: when RuntimeEnvironment hands over a new Application, startProcess
 * resets the state left by the earlier one, then MainActivity is built through create, start and
 * resume, the looper is idled, and the controller is kept so the next application's startProcess
 * can close it. idle moves the main looper's clock forward and runs what falls due; waitFor
 * instead polls in wall-clock time with short sleeps, because HTTP and database work finish on
 * real background threads. visibleTexts walks a view tree depth first and collects what a user
 * would read.
 */
package start

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.dorrerix.focus.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Does the host's part for the app under Robolectric (which creates FocusApplication from the
 * manifest): the lifecycle-process provider Robolectric does not create, launching MainActivity,
 * running the main looper while the app's background work (HTTP, Room) finishes, and reading what a
 * screen shows. Used by the start command and the tests.
 */
object AppHost {
    /**
     * Controllers of the current application, closed and cleared when a new one arrives.
     */
    private val launched = mutableListOf<ActivityController<MainActivity>>()
    private var lastApp: Application? = null

    fun launch(intent: Intent? = null): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        // Compared by identity, since each test gets a new Application instance.
        if (app !== lastApp) startProcess(app)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // Runs the work posted during setup before the controller is handed back.
        idle()
        launched += controller
        return controller
    }

    /**
     * Once per Application (Robolectric gives each test a new one with new data dirs but keeps
     * library statics): the earlier app's activities are closed and its lifecycle observer removed,
     * with the process lifecycle's delayed stop let through, so the new app comes to the front
     * (FocusApplication.isForeground) as a new process would; FileProvider forgets the roots it
     * cached from the earlier app's dirs; then the lifecycle-process provider is set up.
     */
    private fun startProcess(app: Application) {
        // runCatching keeps one failed close from stopping the others; the list is then cleared.
        launched.forEach { runCatching { it.close() } }
        launched.clear()
        idle(1000)
        (lastApp as? LifecycleObserver)?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Registers the lifecycle-process initializer under the app's provider authority, which
        // Robolectric would not set up itself.
        Robolectric.setupContentProvider(
            ProcessLifecycleOwnerInitializer::class.java, "com.dorrerix.focus.lifecycle-process"
        )
        // Recorded last, so a failure above makes the next launch try again.
        lastApp = app
    }

    /** Runs the main looper, [millis] of its clock forward. */
    fun idle(millis: Long = 0) {
        // Advances the main looper's clock by millis and runs every task due by then.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)
    }

    /** Runs the main looper until [done] holds, letting background threads deliver meanwhile. */
    fun waitFor(timeoutMillis: Long = 5000, done: () -> Boolean) {
        // Measured in wall-clock time, because background threads run in real time, not on the
        // looper's clock.
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            // Runs everything posted so far without moving the clock.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // check throws IllegalStateException, which fails the test, once the deadline passes.
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            // Gives background threads time to deliver before the next poll.
            Thread.sleep(10)
        }
    }

    /** The texts of the shown views under [root], in layout order. */
    fun visibleTexts(root: View): List<String> {
        // isShown is false when the view or any ancestor is hidden or detached, so the whole
        // subtree is skipped.
        if (!root.isShown) return emptyList()
        // Any TextView, subclasses included, gives its own text and ends the walk there; blank
        // text is dropped.
        if (root is TextView) return listOf(root.text.toString()).filter { it.isNotBlank() }
        if (root !is ViewGroup) return emptyList()
        // Children are visited in index order, which gives the layout order of the texts.
        return (0 until root.childCount).flatMap { visibleTexts(root.getChildAt(it)) }
    }
}
