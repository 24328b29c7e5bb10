/*
 * Checks the HTTP layer end to end against the test server. It covers envelope unwrapping by get
 * and getList, server and HTTP errors reaching onApiError, the unauthorised restart to login,
 * offline reads from the cache, image upload, and push clicks opening a WebView. Every request
 * goes through await, which subscribes with a BaseObserver as the view models do and polls AppHost
 * until either callback has stored a value. Most tests first seed one signed-in user through
 * signedInUser, whose focus records give the expected totals.
 */
package com.dorrerix.focus

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.webkit.WebView
import app.base.AppConstants
import app.http.HttpBuilder
import app.http.RetrofitHolder
import app.net.exception.RequestException
import app.net.rx.BaseObserver
import app.util.UserSession
import app.util.upload
import com.dorrerix.focus.model.CategoryListItem
import com.dorrerix.focus.model.FocusStatistics
import com.dorrerix.focus.ui.MainActivity
import com.dorrerix.focus.web.WebViewActivity
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.AppHost
import java.io.File
import java.net.URL

class HttpTest : AppTest() {
    /** Subscribes as the view models do; the item or the error, once delivered. */
    private fun <T : Any> Observable<T>.await(): Any {
        // Stays null until a callback fires. Because T : Any, a delivered item is never null, so a
        // non-null result marks either outcome and result!! cannot fail after the wait.
        var result: Any? = null
        subscribe(object : BaseObserver<T>() {
            override fun onSuccess(t: T) {
                result = t
            }

            override fun onApiError(apiException: RequestException) {
                result = apiException
            }
        })
        AppHost.waitFor { result != null }
        return result!!
    }

    /**
     * Builds a fresh daily-statistics builder for a millisecond time, with categoryId sent as an
     * empty string. Because each call makes a new builder, setUrl or setCacheEnabled on one
     * request never carries into the next.
     */
    private fun statistics(time: Long) = HttpBuilder("/focus/statistics/daily/$time").addParam("categoryId", "")

    private fun signedInUser() {
        // The extra text is spliced into the user's JSON: two categories and one 1800 s record at
        // 09:30. The statistics test reads this back as 30 in totalFocusTime and 30 in data[9],
        // the slot for hour 9.
        resetServer { user(extra = ""","categories":["学习","阅读"],"records":[{"category":"学习","seconds":1800,"at":"09:30"}]""") }
        signIn()
    }

    @Test
    fun getAndListUnwrapData() {
        signedInUser()
        val stats = statistics(System.currentTimeMillis()).get(FocusStatistics::class.java).await() as FocusStatistics
        assertEquals(30, stats.totalFocusTime)
        assertEquals(30, stats.data[9])
        val list = HttpBuilder("/focus/category/list").getList(CategoryListItem::class.java).await() as List<*>
        assertEquals(listOf("学习", "阅读"), list.map { (it as CategoryListItem).name })
        // A "data" that is no array (an object, true) is an empty list
        assertEquals(emptyList<Any>(), statistics(System.currentTimeMillis()).getList(FocusStatistics::class.java).await())
        assertEquals(emptyList<Any>(), HttpBuilder("/base/client").postList(String::class.java).await())
    }

    @Test
    fun serverErrorsReachOnApiErrorWithCodeAndMessage() {
        signedInUser()
        // setUrl replaces the path built by statistics(0) with one ending in "today", which the
        // server answers with code 400. Its message lands both on the exception and in a toast.
        val error = statistics(0).setUrl("/focus/statistics/daily/today").get(FocusStatistics::class.java).await() as RequestException
        assertEquals(400, error.code)
        assertEquals("时间格式错误", error.errorMessage)
        assertEquals("时间格式错误", ShadowToast.getTextOfLatestToast())
        // postJsonResult reads the whole envelope itself
        val locked = HttpBuilder("/appearance/unlock/4").postJsonResult().await() as RequestException
        assertEquals(1001, locked.code)
        assertEquals("种子不足", locked.errorMessage)
        // An HTTP failure carries its status and shows no toast
        ShadowToast.reset()
        val missing = HttpBuilder("/no/such/api").get(FocusStatistics::class.java).await() as RequestException
        assertEquals(404, missing.code)
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun unauthorisedSendsTheUserBackToLogin() {
        signedInUser()
        val activity = launchApp()
        // The app is launched with a valid token, which is then swapped for one the server
        // rejects. The request made on opening the mine tab is therefore the first to fail
        // authorisation.
        UserSession.token = "expired"
        activity.click(R.id.tv_mine)
        AppHost.waitFor { UserSession.token.isEmpty() }
        assertTrue(activity.isFinishing)
        // The session is cleared and the activity finished. MainActivity is restarted in a new
        // task with goLogin set, and launching that intent ends on the login screen after a second
        // of idling.
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.getBooleanExtra("goLogin", false))
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        val login = AppHost.launch(restart).get()
        AppHost.idle(1000)
        assertEquals(R.id.login_dest, nav(login).currentDestination?.id)
    }

    @Test
    fun cachedGetIsServedWhileOffline() {
        signedInUser()
        val now = System.currentTimeMillis()
        // Only the cacheEnabled request at now is stored; the one at now - 1 has a different path
        // and is read live. The 600 s record added next makes any live answer differ from the
        // cached total of 30.
        statistics(now).setCacheEnabled(true).get(FocusStatistics::class.java).await()
        statistics(now - 1).get(FocusStatistics::class.java).await()
        server.addRecord("wechat_user", now, 600, "")
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network is how the app sees being offline here.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val cached = statistics(now).setCacheEnabled(true).get(FocusStatistics::class.java).await() as FocusStatistics
        assertEquals(30, cached.totalFocusTime)
        // Nothing cached for an address read without cacheEnabled: an error, not a crash
        val error = statistics(now - 1).get(FocusStatistics::class.java).await() as RequestException
        assertEquals(RequestException.UNKNOWN, error.code)
    }

    @Test
    fun uploadHandsTheUrlOfTheStoredImage() {
        signedInUser()
        val file = File(app.cacheDir, "avatar.png")
        // A real 4x4 PNG is written so that the stored image's content type and bytes can be
        // compared with the file.
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        var url: String? = null
        upload(file.path) { url = it.url }
        AppHost.waitFor { url != null }
        val connection = URL(url).openConnection()
        assertEquals("image/png", connection.contentType)
        assertArrayEquals(file.readBytes(), connection.getInputStream().use { it.readBytes() })
        // uploadFiles sends a map of named parts
        val parts = mapOf("file" to RequestBody.create(MediaType.parse("image/png"), file))
        // The empty map is the header map, and the full image-host address replaces Retrofit's
        // base URL. The body comes back as a JSON string whose data.url points at the stored copy.
        val answer = RetrofitHolder.getService().uploadFiles(mutableMapOf(), AppConstants.getImageReleaseUrl() + "/image/upload", parts).execute()
        val stored = JSONObject(answer.body()!!).getJSONObject("data").getString("url")
        assertArrayEquals(file.readBytes(), URL(stored).readBytes())
    }

    @Test
    fun pushClickOpensItsUrlInWebView() {
        resetServer()
        val url = server.baseUrl() + "/page/news"
        // The handler's custom action reads extra.url from the message and starts WebViewActivity
        // with it. Building that activity then shows which page it loaded.
        PushAgent.getInstance(app).notificationClickHandler
            .dealWithCustomAction(app, UMessage(JSONObject("""{"extra":{"url":"$url"}}""")))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }
}
