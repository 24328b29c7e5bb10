/*
 * Tests the home screen and its category handling: picking and adding categories, editing them
 * from the statistic screen, the buttons leading off home, and sharing. The top-level helpers find
 * the fragment or dialog now shown, read its texts, click or type into its views, and locate list
 * rows by their text; BadgeTest uses them too. Categories are checked in three places: on the
 * server, in the shared CategoryManager and CategoryListStore objects, and in the views.
 */
package com.dorrerix.focus

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.focus.state.CategoryListStore
import app.focus.state.CategoryManager
import app.focus.state.FocusCache
import app.util.UserSession
import com.dorrerix.focus.db.AppDatabase
import com.dorrerix.focus.ui.MainActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import start.AppHost
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** The fragment or dialog of the current destination. */
internal fun MainActivity.shown(): Fragment =
    supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last()

internal fun Fragment.texts(): List<String> = AppHost.visibleTexts(requireView())

internal fun Fragment.click(id: Int) {
    check(requireView().findViewById<View>(id).performClick())
    AppHost.idle()
}

internal fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

/** The list row (or the clickable view) showing [text]. */
internal fun Fragment.row(text: String): View {
    // Depth-first search for a TextView whose whole text equals the given text; the first match in
    // child order wins.
    fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    var v = find(requireView()) ?: error("no \"$text\" in ${texts()}")
    // Climbs from the text to the nearest view with a click listener, or stops at the direct child
    // of a RecyclerView, which is the list row itself.
    while (!v.hasOnClickListeners() && v.parent !is androidx.recyclerview.widget.RecyclerView) v = v.parent as View
    return v
}

internal fun View.tap(id: Int = View.NO_ID) {
    // Without an id the view itself is clicked; otherwise its descendant with that id is clicked,
    // for example a row's rename button.
    check((if (id == View.NO_ID) this else findViewById(id)).performClick())
    AppHost.idle()
}

/** A column of the signed-in user's row in Room. */
internal fun AppTest.stored(column: String): String =
    AppDatabase.getDatabase(app).openHelper.readableDatabase
        .query("select $column from user_table where userId = ?", arrayOf(UserSession.userId))
        .use { it.moveToFirst(); it.getString(0) }

class HomeTest : AppTest() {
    /**
     * Presses back through the dispatcher, then lets the resulting navigation run.
     */
    private fun MainActivity.back() {
        onBackPressedDispatcher.onBackPressed()
        AppHost.idle()
    }

    /** The names of the user's categories as the server holds them. */
    private fun serverCategories(): List<String> {
        // Asks the server directly with a freshly issued token, so the check does not depend on
        // what the app holds.
        val connection = URL(server.baseUrl() + "/focus/category/list").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer " + server.issueToken("wechat_user"))
        // The response's data array holds the categories in server order, and only their names are
        // kept.
        val data = JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject["data"].asJsonArray
        return data.map { it.asJsonObject["name"].asString }
    }

    @Before
    fun forgetCategories() {
        // CategoryManager and CategoryListStore are shared objects, so without this the list or
        // selection from an earlier test would be seen by the next one.
        CategoryManager.setCategory(emptyList(), "")
        CategoryListStore.replaceCategories(emptyList())
    }

    @Test
    fun homeShowsTheChosenCategoryAndReachesItsScreens() {
        resetServer { user() }
        server.addCategory("wechat_user", "学习")
        // addCategory returns the new category's id, which is stored as the focus selection before
        // launch so that home shows that category.
        FocusCache.setFocusSelectId(server.addCategory("wechat_user", "阅读"))
        signIn()
        val activity = launchApp()
        AppHost.waitFor { activity.findViewById<TextView>(R.id.tv_type).text == "阅读" }
        assertEquals(listOf("学习", "阅读"), CategoryManager.categoryList.value!!.map { it.name })
        // Each button must open its screen, and back must return to home before the next button is
        // tried.
        for ((button, screen) in listOf(R.id.tv_mine to R.id.mine_dest, R.id.tv_setting to R.id.setting_dest,
                R.id.tv_store to R.id.store_dest, R.id.tv_message to R.id.message_dest)) {
            activity.click(button)
            assertEquals(screen, nav(activity).currentDestination?.id)
            activity.back()
            assertEquals(R.id.home_dest, nav(activity).currentDestination?.id)
        }
    }

    @Test
    fun homePicksAndAddsCategoriesThroughItsDialogs() {
        resetServer { user() }
        val study = server.addCategory("wechat_user", "学习")
        server.addCategory("wechat_user", "阅读")
        signIn()
        val activity = launchApp()
        AppHost.waitFor { CategoryManager.categoryList.value!!.size == 2 }
        // With no category selected, the type label keeps its default text.
        assertEquals("分类", activity.findViewById<TextView>(R.id.tv_type).text)

        activity.click(R.id.tv_type)
        assertEquals(listOf("选择分类", "学习", "阅读", "添加分类"), activity.shown().texts())
        activity.shown().row("学习").tap()
        assertEquals(R.id.home_dest, nav(activity).currentDestination?.id)
        assertEquals("学习", activity.findViewById<TextView>(R.id.tv_type).text)
        // Picking a row stores that category's id as the focus selection.
        assertEquals(study, FocusCache.getFocusSelectId())

        activity.click(R.id.tv_add_type)
        activity.shown().type(R.id.et_name, "运动")
        activity.shown().click(R.id.tv_confirm)
        activity.waitForScreen(R.id.home_dest)
        // The added category comes last, both on the server and in the home list.
        assertEquals(listOf("学习", "阅读", "运动"), serverCategories())
        assertEquals(listOf("学习", "阅读", "运动"), CategoryManager.categoryList.value!!.map { it.name })

        activity.click(R.id.tv_type)
        activity.shown().click(R.id.tv_add)
        assertEquals(R.id.typeAdd_dest, nav(activity).currentDestination?.id)
    }

    @Test
    fun statisticTypeDialogEditsRenamesAddsAndDeletesCategories() {
        resetServer { user() }
        server.addCategory("wechat_user", "学习")
        server.addCategory("wechat_user", "阅读")
        signIn()
        val activity = launchApp()
        activity.click(R.id.tv_mine)
        activity.click(R.id.statistic_view)
        // There are three entries: the two categories plus the summary entry, which has no id and
        // which TypeEditFragment leaves out.
        AppHost.waitFor { CategoryListStore.categoryList.value!!.size == 3 }
        activity.click(R.id.tv_type)
        AppHost.waitFor { activity.shown().texts() == listOf("汇总", "学习", "阅读", "编辑分类") }
        activity.shown().row("学习").tap()
        assertEquals("学习", activity.findViewById<TextView>(R.id.tv_type).text)
        activity.click(R.id.tv_type)
        activity.shown().click(R.id.tv_edit)
        assertEquals(R.id.typeEdit_dest, nav(activity).currentDestination?.id)
        AppHost.waitFor { activity.shown().texts().containsAll(listOf("学习", "阅读")) }

        // Renaming the chosen category keeps it chosen under its new name
        activity.shown().row("学习").tap(R.id.tv_rename)
        assertEquals("重命名分类", activity.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("学习", activity.findViewById<EditText>(R.id.edit_text).text.toString())
        activity.shown().type(R.id.edit_text, "英语")
        activity.shown().click(R.id.tv_finish)
        activity.waitForScreen(R.id.typeEdit_dest)
        AppHost.waitFor { activity.shown().texts().contains("英语") }
        assertEquals("英语", CategoryListStore.selectedItem.value?.name)

        activity.shown().click(R.id.tv_add)
        activity.shown().type(R.id.edit_text, "运动")
        activity.shown().click(R.id.tv_finish)
        activity.waitForScreen(R.id.typeEdit_dest)
        AppHost.waitFor { activity.shown().texts().contains("运动") }
        // The rename also reached the server, in place, and the new category comes last.
        assertEquals(listOf("英语", "阅读", "运动"), serverCategories())

        // Deleting the chosen category falls back to the summary
        activity.shown().row("英语").tap(R.id.tv_delete)
        AppHost.waitFor { !activity.shown().texts().contains("英语") }
        assertEquals(listOf("阅读", "运动"), serverCategories())
        activity.back()
        activity.waitForScreen(R.id.statistic_dest)
        assertEquals("汇总", activity.findViewById<TextView>(R.id.tv_type).text)
        // Back home, the category picker holds the edited list.
        activity.back()
        // Two more backs leave the statistic and mine screens.
        activity.back()
        activity.waitForScreen(R.id.home_dest)
        AppHost.waitFor { CategoryManager.categoryList.value!!.map { it.name } == listOf("阅读", "运动") }
    }

    @Test
    fun shareSendsTheHomeImageToThePlatform() {
        resetServer { user() }
        signIn()
        val activity = launchApp()
        activity.click(R.id.tv_share)
        assertEquals(R.id.share_dest, nav(activity).currentDestination?.id)
        // The share destination gets the home image's file path in its sharePath argument, and the
        // file must not be empty.
        val path = activity.shown().requireArguments().getString("sharePath")!!
        assertTrue(File(path).length() > 0)
        assertEquals(listOf("微信", "朋友圈", "QQ", "QQ空间", "微博"), activity.shown().texts())
        activity.shown().click(R.id.tv_weibo)

        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        // Weibo is sent as a plain ACTION_SEND intent tagged SINA, with the image as a
        // FileProvider content URI under cache, named after the file.
        assertEquals("SINA", sent.getStringExtra("platform"))
        assertEquals(Uri.parse("content://com.dorrerix.focus.fileprovider/cache/" + File(path).name),
            sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        // Sending leaves the share dialog, so home is shown again.
        assertEquals(R.id.home_dest, nav(activity).currentDestination?.id)
    }
}
