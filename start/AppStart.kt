/*
 * Seeds the JVM's shared test server, launches the app's activity through AppHost and prints the
 * texts visible in its content view twice: once right after launch and once after
 * AppHost.idle(1000).
 */
package start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.Catalogue
import stubserver.FocusServer

/**
 * The start command (README): `mvn -B -q test -Pstart`. Starts the API server replacement with
 * start/catalogue.json, launches MainActivity as the host would and prints what the screen shows:
 * the splash, then (for a signed-out user) the guide.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        // The reset has to come before the launch so the server already holds this catalogue when
        // the activity starts.
        FocusServer.get().reset(Catalogue.load("start/catalogue.json"))
        val activity = AppHost.launch().get()
        val content = activity.findViewById<android.view.View>(android.R.id.content)
        println("Screen: splash\n  " + AppHost.visibleTexts(content).joinToString("\n  "))
        AppHost.idle(1000)
        println("Screen: guide\n  " + AppHost.visibleTexts(content).joinToString("\n  "))
    }
}
