/*
 * Seeds 25 messages and follows them through the app. Signing in stores an unread flag that shows
 * a red dot on home. Opening the list shows the newest first and clears the flag both locally and
 * on the server. Scrolling then pages through the rest, 10, 10 and 5, until all 25 are shown with
 * no empty text.
 */
package com.dorrerix.focus

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import start.AppHost

class MessageTest : AppTest() {
    @Test
    fun messagesLoadPageByPageAndAreMarkedRead() {
        // 25 messages, newest first: three pages of at most 10
        resetServer {
            messages.clear()
            for (i in 25 downTo 1) messages.add(com.google.gson.JsonObject().apply { addProperty("messageId", "$i"); addProperty("content", "消息$i") })
            user()
        }
        signIn()
        assertEquals("1", stored("hasUnreadMessage"))
        val activity = launchApp()
        val dot = activity.findViewById<android.view.View>(R.id.iv_red_dot_message)
        AppHost.waitFor { dot.isShown }
        activity.click(R.id.tv_message)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        AppHost.waitFor { list.childCount > 0 }
        assertEquals("消息25", (list.getChildAt(0) as TextView).text)
        AppHost.waitFor { stored("hasUnreadMessage") == "0" }
        assertEquals(false, server.userJson("wechat_user")["hasUnreadMessage"].asBoolean)

        // Scrolling to the end loads the next page after the cursor, until there is none
        AppHost.waitFor {
            // Each pass scrolls far past the end to trigger the next page load, and the wait ends
            // once the bottom row is the oldest message.
            list.scrollBy(0, 10_000)
            (list.getChildAt(list.childCount - 1) as TextView).text == "消息1"
        }
        AppHost.idle(1000)
        assertEquals(25, list.adapter!!.itemCount)
        assertFalse(activity.shown().texts().contains("暂无消息"))
        // Back on home, the unread mark is gone.
        activity.onBackPressedDispatcher.onBackPressed()
        activity.waitForScreen(R.id.home_dest)
        AppHost.waitFor { !activity.findViewById<android.view.View>(R.id.iv_red_dot_message).isShown }
    }
}
