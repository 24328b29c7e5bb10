/*
 * Unit checks of the app's helpers under Robolectric, each test starting with resetServer: date
 * formatting, EXIF rotation, bitmap sampling and compression, grass level countdowns, status and
 * MIME tables, the activity stack, LiveData helpers, property delegates backed by MMKV, the
 * category state singletons, the disposable manager, the Glide setup and the rounded transform.
 * Most cases feed chosen inputs and compare exact outputs, so their numbers describe the helpers'
 * rules. RecordingCanvas is a Robolectric shadow enabled only on the transform test; it keeps the
 * last Canvas built on a bitmap so the round rects drawn into it can be read back.
 */
package com.dorrerix.focus

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.ImageView
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import app.base.BaseActivity
import app.focus.state.CategoryListStore
import app.focus.state.CategoryManager
import app.focus.state.FocusCache
import app.http.MimeTypes
import app.http.StatusCodes
import app.imageload.GlideRequests
import app.imageload.RoundedBitmapTransform
import app.net.rx.DisposableManager
import app.util.ActivityStack
import app.util.BitmapUtils
import app.util.DateUtils
import app.util.ImageLoaders
import app.util.MmkvDelegate
import app.util.MmkvUtils
import app.util.ObjectPropertyDelegate0
import app.util.PairLiveData
import app.util.SingleLiveEvent
import app.util.addSeed
import app.util.getCountDown
import app.util.getMinuteStep
import app.util.getNextTime
import app.util.nextGrassName
import app.viewmodel.HomeViewModel.Level
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.model.GlideUrl
import com.dorrerix.focus.model.CategoryListItem
import com.dorrerix.focus.model.StartFocusResponse
import io.reactivex.disposables.Disposables
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLegacyCanvas
import start.AppHost
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import javax.imageio.ImageIO
import kotlin.jvm.internal.PropertyReference

/** Remembers the last Canvas made on a bitmap, so a test can read what was drawn on it. */
@Implements(Canvas::class)
class RecordingCanvas : ShadowLegacyCanvas() {
    /**
     * Static, and overwritten by each new Canvas built on a bitmap, so a test must read it right
     * after the call that drew.
     */
    companion object { var last: RecordingCanvas? = null }

    @Implementation
    override fun __constructor__(bitmap: Bitmap?) {
        // The shadow's own setup runs first, so the canvas is ready before it is exposed through
        // last.
        super.__constructor__(bitmap)
        last = this
    }
}

class UtilsTest : AppTest() {
    /**
     * Encodes a blank RGB image of the given size as JPEG with the JVM's ImageIO, giving real JPEG
     * bytes whose size the decoders will read.
     */
    private fun jpegBytes(width: Int, height: Int): ByteArray = ByteArrayOutputStream().also {
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", it)
    }.toByteArray()

    @Test
    fun relativeDaysAndDaySpans() {
        resetServer()
        val now = System.currentTimeMillis()
        // With only a timestamp the current time serves as the reference, so now gives the today
        // prefix and its HH:mm.
        assertEquals("今天" + SimpleDateFormat("HH:mm").format(now), DateUtils.formatRelativeDay(now))
        // Yesterday also across a month and a year end; two days back and tomorrow keep their dates.
        val at = { y: Int, m: Int, d: Int, h: Int, min: Int -> millis(y, m, d) + (h * 60 + min) * 60_000L }
        assertEquals("昨天21:15", DateUtils.formatRelativeDay(at(2026, 11, 30, 21, 15), at(2026, 12, 1, 9, 0)))
        assertEquals("昨天21:15", DateUtils.formatRelativeDay(at(2026, 12, 31, 21, 15), at(2027, 1, 1, 9, 0)))
        // The cases show the rule: yesterday is named even across a month or year end, and any
        // other day shows month.day when it is in the reference's month and the full yyyyMMdd date
        // otherwise.
        assertEquals("20261129", DateUtils.formatRelativeDay(at(2026, 11, 29, 21, 15), at(2026, 12, 1, 9, 0)))
        assertEquals("12.13", DateUtils.formatRelativeDay(at(2026, 12, 13, 21, 15), at(2026, 12, 15, 9, 0)))
        assertEquals("12.16", DateUtils.formatRelativeDay(at(2026, 12, 16, 8, 0), at(2026, 12, 15, 9, 0)))
        assertEquals("20230105", DateUtils.formatRelativeDay(millis(2023, 1, 5)))

        // Calendar days are counted: a year end is 1 day, and two whole years beginning with a
        // leap year are 366 + 365.
        assertEquals(1, DateUtils.daysBetween(millis(2023, 12, 31), millis(2024, 1, 1)))
        assertEquals(366 + 365, DateUtils.daysBetween(millis(2024, 1, 1), millis(2026, 1, 1)))
        assertEquals("周日", DateUtils.shortWeekday(millis(2024, 6, 2)))
    }

    /**
     * clear() zeroes every field, time of day included, so the result is local midnight; Calendar
     * months start at 0, hence m - 1.
     */
    private fun millis(y: Int, m: Int, d: Int) = Calendar.getInstance().apply { clear(); set(y, m - 1, d) }.timeInMillis

    @Test
    fun rotatedBitmapFollowsExifOrientation() {
        resetServer()
        // A 60x20 JPEG in the cache directory, rewritten only in its orientation tag by each
        // sizeAt call.
        val file = File(app.cacheDir, "exif.jpg").apply { writeBytes(jpegBytes(60, 20)) }
        // Sets the EXIF orientation in place and loads with the requested size. Asking 60x20 for a
        // 60x20 image needs no sampling, while 25x8 lets one halving to 30x10 through, since a
        // second (15x5) would fall below it.
        fun sizeAt(orientation: Int, w: Int = 60, h: Int = 20): Pair<Int, Int> {
            ExifInterface(file.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "$orientation"); saveAttributes() }
            return BitmapUtils.loadRotatedBitmap(file.path, w, h).let { it.width to it.height }
        }
        // Rotations by 90 and 270 swap width and height; 180 and normal keep them.
        assertEquals(20 to 60, sizeAt(ExifInterface.ORIENTATION_ROTATE_90))
        assertEquals(20 to 60, sizeAt(ExifInterface.ORIENTATION_ROTATE_270))
        assertEquals(60 to 20, sizeAt(ExifInterface.ORIENTATION_ROTATE_180))
        assertEquals(60 to 20, sizeAt(ExifInterface.ORIENTATION_NORMAL))
        // Sampled down while both sides stay at least the size asked for.
        assertEquals(10 to 30, sizeAt(ExifInterface.ORIENTATION_ROTATE_90, 25, 8))
    }

    @Test
    fun bitmapShrinkingStopsAtItsLimits() {
        resetServer()
        // A fixed seed makes the noise, and so the compressed sizes, the same on every run.
        val random = kotlin.random.Random(1)
        // Random pixels resist JPEG compression; OR with Color.BLACK sets alpha to 0xFF so every
        // pixel is opaque.
        fun noise(w: Int, h: Int) = Bitmap.createBitmap(IntArray(w * h) { random.nextInt() or Color.BLACK }, w, h, Bitmap.Config.ARGB_8888)
        // Still above 32 KB at quality 0: that data is returned
        assertTrue(BitmapUtils.compressToLimit(noise(1200, 1000)).size / 1024 > 32)
        // Sampled once to 500x300, which sampling shrinks no further: returned as it is
        val scaled = BitmapUtils.decodeScaled(noise(1000, 600), 1)
        assertEquals(500 to 300, scaled.width to scaled.height)
    }

    @Test
    fun grassLevelsCountDownToTheNextStage() {
        resetServer()
        // Values follow Level.values() order; the last level has no next grass, so its name is
        // empty.
        assertEquals(listOf(0, 2, 5, 10, 16), Level.values().map { it.addSeed })
        assertEquals(listOf("苹果草", "四叶草", "麦穗草", "五彩草", ""), Level.values().map { it.nextGrassName })
        // getCountDown takes the seconds focused so far and shows the time left to the next stage
        // as mm:ss: 300 s at level One leaves 10:00 (a 15-minute stage), 35*60 - 59 s at Two
        // leaves 00:59, and 50*60 s at Four leaves 40:00; Five has no next stage.
        assertEquals("10:00", Level.One.getCountDown(300))
        assertEquals("00:59", Level.Two.getCountDown(35 * 60 - 59))
        assertEquals("40:00", Level.Four.getCountDown(50 * 60))
        assertEquals("", Level.Five.getCountDown(100 * 60))
        // getNextTime shows whole minutes: 150 s left becomes 2 minutes, while under a minute it
        // shows seconds, as with 45 s at level One.
        assertEquals("2分钟", Level.Three.getNextTime(60 * 60 - 150))
        assertEquals("45秒", Level.One.getNextTime(15 * 60 - 45))
        // The step is not the rounded elapsed time: 5 minutes gives 10, 25:59 gives 25, and 75
        // minutes gives 60.
        assertEquals(listOf(10, 25, 60), listOf(300, 25 * 60 + 59, 4500).map { getMinuteStep(it) })
    }

    @Test
    fun blockedStatusesAndUploadTypes() {
        resetServer()
        // Only 401 and 451 count as blocked; 200 and even 500 are allowed.
        assertEquals(listOf(false, false, true, true), listOf(401, 451, 200, 500).map { StatusCodes.isAllowedStatus(it) })
        // The extension is matched case-insensitively and only the last one counts, so the
        // extension of g.jpg.txt, not jpg, decides its type and it gets the octet-stream fallback.
        assertEquals(listOf("image/jpeg", "image/png", "image/jpeg", "image/gif", "image/bmp", "audio/amr", "application/octet-stream"),
            listOf("a.JPG", "/x/b.png", "c.jpeg", "d.gif", "e.bmp", "f.amr", "g.jpg.txt").map { MimeTypes.getMimeType(it) })
    }

    /**
     * Two empty BaseActivity subclasses, so the stack can be told apart by class.
     */
    class ScreenA : BaseActivity()
    class ScreenB : BaseActivity()

    @Test
    fun activityStackFollowsBaseActivities() {
        resetServer()
        val list = ActivityStack.getInstance().activityList
        /**
         * The stack is a shared singleton, so it is emptied before the count is checked.
         */
        list.activities.clear()
        val a = Robolectric.buildActivity(ScreenA::class.java).setup()
        val b = Robolectric.buildActivity(ScreenB::class.java).setup()
        val b2 = Robolectric.buildActivity(ScreenB::class.java).setup()
        /**
         * Three set-up activities are tracked, the newest one on top.
         */
        assertEquals(3, list.size())
        assertEquals(b2.get(), list.top())
        /**
         * Destroying the top activity drops it, and the one started before it becomes top.
         */
        b2.destroy()
        assertEquals(b.get(), list.top())
        /**
         * Every tracked activity not of the given class is finished; ScreenB instances are left
         * alone.
         */
        list.finishExcept(ScreenB::class.java)
        assertTrue(a.get().isFinishing)
        assertFalse(b.get().isFinishing)
        /**
         * finishAll finishes the rest and empties the stack, so top() gives null.
         */
        list.finishAll()
        assertTrue(b.get().isFinishing)
        assertNull(list.top())
    }

    @Test
    fun liveDataHelpers() {
        resetServer()
        val first = MutableLiveData<Int>()
        val second = MutableLiveData<String>()
        val pairs = mutableListOf<Pair<Int?, String?>>()
        // Each change of either source emits a pair holding the latest value of both; a null is
        // passed on like any value.
        PairLiveData(first, second).observeForever { pairs.add(it) }
        // Drops whatever was emitted when observing began, so only the four changes below are
        // counted.
        pairs.clear()
        first.value = 1
        second.value = "a"
        first.value = null
        second.value = "b"
        assertEquals(listOf(1 to null, 1 to "a", null to "a", 1 to "b"), pairs)

        // An owner already RESUMED, so observers added to it are active at once.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override fun getLifecycle() = registry
        }
        val event = SingleLiveEvent<String>()
        val seen = mutableListOf<String?>()
        event.observe(owner) { seen.add("1:$it") }
        event.value = "go"
        // Added after the first observer has taken "go".
        event.observe(owner) { seen.add("2:$it") }
        // sendEvent sets no new value, so the null that follows reaches only the first observer.
        event.sendEvent()
        // Each value reaches one observer once: the late observer gets neither the old nor the new one.
        assertEquals(listOf("1:go", "1:null"), seen)
    }

    /**
     * count is writable and fixed is read-only, to show how the delegate treats each.
     */
    class Target { var count = 1; val fixed = 5 }
    class Props(target: Target) {
        /**
         * The 7 passed here is written to the target when Props is built, as the first assertion
         * below shows; the delegate takes a PropertyReference, hence the cast.
         */
        var count: Int by ObjectPropertyDelegate0(target::count as PropertyReference, 7)
        /**
         * The target's fixed is a val, so writes through this delegate leave it at 5.
         */
        var fixed: Int by ObjectPropertyDelegate0(target::fixed as PropertyReference)
        /**
         * Each MMKV-backed property returns its default until its key is written; a String, a Long
         * and a Boolean are covered.
         */
        var name by MmkvDelegate("kv_test_name", "none")
        var big by MmkvDelegate("kv_test_big", 0L)
        var on by MmkvDelegate("kv_test_on", false)
    }

    @Test
    fun delegatesAndFocusCacheStoreValues() {
        resetServer()
        val target = Target()
        val props = Props(target)
        assertEquals(7, target.count)
        props.count = 9
        props.fixed = 6
        // The write of 9 reached the target; the write of 6 did not.
        assertEquals(9 to 5, target.count to props.fixed)

        assertEquals(Triple("none", 0L, false), Triple(props.name, props.big, props.on))
        props.name = "小明"
        // 1 shl 40 lies beyond Int range, so reading it back whole shows the Long is stored as a
        // Long.
        props.big = 1L shl 40
        props.on = true
        assertEquals("小明", MmkvUtils.getStringOrEmpty("kv_test_name"))
        // A new Props instance reads the same keys, so the values live in the store and not in the
        // object.
        assertEquals(Triple("小明", 1L shl 40, true), Props(target).let { Triple(it.name, it.big, it.on) })

        // No focus data is saved at this point, so the read gives null; a saved response then
        // reads back as a StartFocusResponse.
        assertNull(FocusCache.getFocusData())
        FocusCache.saveFocusData(StartFocusResponse())
        assertTrue(FocusCache.getFocusData() is StartFocusResponse)
    }

    @Test
    fun categoryManagerNamesTheSelection() {
        resetServer()
        val names = mutableListOf<String>()
        // Both LiveData are observed so they are active while the selection changes; names records
        // every name emitted.
        CategoryManager.typeName.observeForever { names.add(it) }
        CategoryManager.type.observeForever { }
        // Selecting id "b" names its category and saves the id through FocusCache.
        CategoryManager.setCategory(listOf(CategoryListItem("学习", "a"), CategoryListItem("阅读", "b")), "b")
        assertEquals("阅读", names.last())
        assertEquals("阅读", CategoryManager.type.value)
        assertEquals("b", FocusCache.getFocusSelectId())
        // An id matching no category gives the fallback name and an empty type.
        CategoryManager.setSelectId("gone")
        assertEquals("分类" to "", names.last() to CategoryManager.type.value)
        CategoryManager.setSelectId("")
        assertEquals("分类", names.last())
        assertFalse(CategoryManager.isSelected())
        // With no selection, getSelectId still gives the first category's id; only an empty list
        // makes it empty.
        assertEquals("a", CategoryManager.getSelectId())
        CategoryManager.update(emptyList())
        assertTrue(CategoryManager.isEmpty())
        assertEquals("", CategoryManager.getSelectId())
    }

    @Test
    fun categoryListStoreKeepsSummaryFirstAndTheSelection() {
        resetServer()
        var notified = 0
        // Counts each list value delivered to the observer; two are expected after the two calls
        // below.
        CategoryListStore.categoryList.observeForever { notified++ }
        CategoryListStore.setSelectedItem(CategoryListItem("学习", "a"))
        CategoryListStore.updateCategories(listOf(CategoryListItem("学习", "a"), CategoryListItem("阅读", "b")))
        // The summary row is put first, ahead of the categories given.
        assertEquals(listOf("汇总", "学习", "阅读"), CategoryListStore.categoryList.value!!.map { it.name })
        assertEquals(2, notified)
        // The updated item keeps id "a" under a new name, and the selection takes the new name.
        CategoryListStore.updateAndSelect(CategoryListItem("学习", "a"), listOf(CategoryListItem("英语", "a")))
        assertEquals("英语", CategoryListStore.selectedItem.value!!.name)
        // Removing a category that is not selected leaves the selection as it was.
        CategoryListStore.resetSelectionIfRemoved(CategoryListItem("阅读", "b"), emptyList())
        assertEquals("a", CategoryListStore.getSelectedId())
        // Removing the selected category falls back to the summary row, whose id is empty.
        CategoryListStore.resetSelectionIfRemoved(CategoryListItem("英语", "a"), emptyList())
        assertEquals("汇总" to "", CategoryListStore.selectedItem.value!!.name to CategoryListStore.getSelectedId())
        // replaceCategories keeps the given list as it is, without the summary row.
        CategoryListStore.replaceCategories(listOf(CategoryListItem("运动", "c")))
        assertEquals(listOf("运动"), CategoryListStore.categoryList.value!!.map { it.name })
    }

    @Test
    fun disposableManagerCancelsByTag() {
        resetServer()
        // A shared singleton, keyed by tag.
        val manager = DisposableManager.getInstance()
        val first = Disposables.empty()
        val other = Disposables.empty()
        manager.addDisposable("screen", first)
        manager.addDisposable("other", other)
        manager.disposeDisposable("screen")
        assertTrue(first.isDisposed)
        assertFalse(other.isDisposed)
        // Disposing a tag a second time is allowed; removeDisposable drops "other" without
        // disposing it, so the later dispose by that tag leaves it live.
        manager.disposeDisposable("screen")
        manager.removeDisposable("other")
        manager.disposeDisposable("other")
        assertFalse(other.isDisposed)
        // disposeAll reaches every live request.
        manager.clearDisposables()
        val live = List(3) { Disposables.empty() }
        live.forEachIndexed { i, disposable -> manager.addDisposable("request$i", disposable) }
        // Every registered one is disposed and the registry is left empty.
        manager.disposeAll()
        assertTrue(live.all { it.isDisposed } && manager.disposables.isEmpty())
    }

    @Test
    fun glideLoadsServerImagesThroughTheAppModule() {
        resetServer()
        // Tears down the Glide singleton so it is rebuilt for this test's application.
        Glide.tearDown()
        // Glide.with returns the app's GlideRequests, so the app's Glide module is in use.
        assertTrue(Glide.with(app) is GlideRequests)
        // URLs are loaded through an OkHttp-backed loader.
        assertTrue(Glide.get(app).registry.getModelLoaders(GlideUrl("http://x/y")).any { it is OkHttpUrlLoader })
        // Gives the view a 50x50 size so Glide can size the image to it.
        val view = ImageView(app).apply { layout(0, 0, 50, 50) }
        ImageLoaders.getInstance().load(server.addImage(jpegBytes(100, 40), "image/jpeg"), view)
        AppHost.waitFor { view.drawable != null }
        // A 100x40 image fitted into 50x50 keeps its aspect ratio: 50x20.
        assertEquals(50 to 20, view.drawable.intrinsicWidth to view.drawable.intrinsicHeight)
    }

    @Test
    @Config(shadows = [RecordingCanvas::class])
    fun roundedTransformDrawsAGreyBorder() {
        resetServer()
        val source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        // Without a border only one round rect is drawn.
        RoundedBitmapTransform(8).transform(BitmapPoolAdapter(), source, 40, 40)
        assertEquals(1, RecordingCanvas.last!!.roundRectPaintHistoryCount)
        // With the second argument true a second round rect follows: the first carries the image
        // shader, the second is the plain grey border with radius 8 spanning the full 40-pixel
        // width.
        val result = RoundedBitmapTransform(8, true).transform(BitmapPoolAdapter(), source, 40, 40)
        val canvas = RecordingCanvas.last!!
        assertEquals(40 to 40, result.width to result.height)
        assertEquals(2, canvas.roundRectPaintHistoryCount)
        assertTrue(canvas.getDrawnRoundRect(0).paint.shader != null)
        val border = canvas.getDrawnRoundRect(1)
        assertNull(border.paint.shader)
        assertEquals(Color.GRAY, border.paint.color)
        assertEquals(8f to 40f, border.rx to border.right)
    }
}
