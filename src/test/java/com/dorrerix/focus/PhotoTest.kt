/*
 * Exercises ClipImageMainActivity through PickPhotoActivity, which keeps each path handed to
 * onPhotoSelected. The pick dialog leads either to the album, behind a storage permission page, or
 * to the camera, whose photo is cropped in ClipImageActivity. The crop result then returns to the
 * picker as an activity result. Real JPEGs of known sizes are written with ImageIO and read back
 * with bounds-only decoding, so each step is checked by pixel size.
 */
package com.dorrerix.focus

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import app.photo.Photo
import com.dorrerix.focus.photo.ClipImageActivity
import com.dorrerix.focus.photo.ClipImageMainActivity
import com.dorrerix.focus.utils.permission.PermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppHost
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** A screen built on ClipImageMainActivity, as the app's photo screens are. */
class PickPhotoActivity : ClipImageMainActivity() {
    /**
     * Holds every selected path in order; each test expects exactly one.
     */
    val selected = mutableListOf<String>()
    override fun onPhotoSelected(path: String) {
        selected.add(path)
    }
}

class PhotoTest : AppTest() {
    private fun jpeg(file: File, width: Int, height: Int): File = file.apply {
        parentFile!!.mkdirs()
        // ImageIO runs on the plain JVM, so the file is a real, all-black JPEG of the given size.
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", this)
    }

    private fun size(path: String): Pair<Int, Int> =
        BitmapFactory.Options().apply { inJustDecodeBounds = true; BitmapFactory.decodeFile(path, this) }
            .let { it.outWidth to it.outHeight }

    @Test
    fun albumPhotoBehindStoragePermissionReachesOnPhotoSelected() {
        resetServer()
        val activity = Robolectric.buildActivity(PickPhotoActivity::class.java).setup().get()
        activity.showPickDialog()
        AppHost.idle()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.pick_photo).performClick()

        // The storage permission is asked for on PermissionActivity; the user allows it.
        val ask = shadowOf(activity).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, ask.component!!.className)
        val page = Robolectric.buildActivity(PermissionActivity::class.java, ask).setup().get()
        val asked = shadowOf(page).lastRequestedPermission.requestedPermissions
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.toList())
        shadowOf(app).grantPermissions(*asked)
        // IntArray(asked.size) is all zeros, which is PERMISSION_GRANTED for every entry.
        page.onRequestPermissionsResult(1, asked, IntArray(asked.size))
        assertEquals(true, page.isFinishing)

        // The album opens; it hands back a photo.
        val album = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, album.intent.action)
        val photo = jpeg(File(app.cacheDir, "album/photo.jpg"), 400, 300)
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        assertEquals(1, activity.selected.size)
        // The album photo reaches onPhotoSelected at its own 400x300 size.
        assertEquals(400 to 300, size(activity.selected[0]))
        // A photo built from a media row keeps its id and orientation
        Photo(7, null, "a.jpg", 0, 0, 1, 0, "/a.jpg", "album", 0, 90).run { assertEquals(7 to 90, id to orientation) }
    }

    @Test
    fun cameraPhotoIsCroppedToTheBox() {
        resetServer()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(PickPhotoActivity::class.java).setup().get()
        // With directClip set, the camera photo goes on to the crop screen. aspectRatio 0.75 is
        // the height-to-width ratio the crop must keep.
        activity.directClip = true
        activity.aspectRatio = 0.75
        activity.showPickDialog()
        AppHost.idle()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.take_photo).performClick()

        // Granted already: the camera opens at once and writes its photo to the shared temp file.
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        jpeg(File(Environment.getExternalStorageDirectory(), ClipImageMainActivity.CLIP_TEMP_NAME), 800, 600)
        // A cancelled camera gives nothing.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null)
        // A cancelled camera result starts no crop screen.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null)

        val clip = shadowOf(activity).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(ClipImageActivity::class.java, clip.intent).setup().get()
        AppHost.waitFor { crop.clipLayout.cropImageView.drawable != null }
        // The box is read before OK, so the output can be compared with the box the crop screen
        // showed.
        val box = crop.clipLayout.cropImageView.cropRect
        crop.findViewById<android.view.View>(R.id.okBtn).performClick()
        assertEquals(true, crop.isFinishing)
        // Robolectric does not route the crop screen's result back, so it is handed to the picker
        // by hand.
        shadowOf(activity).receiveResult(clip.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)

        assertEquals(1, activity.selected.size)
        val (width, height) = size(activity.selected[0])
        assertEquals(box.width().toInt() to box.height().toInt(), width to height)
        // Height must be within one pixel of width × 0.75; for example, a 600 px wide box gives
        // 450 px.
        assertEquals(width * 0.75, height.toDouble(), 1.0)

        // The camera opened after the combined permission request gets the same content Uri
        activity.onRequestPermissionsResult(3, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        val again = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT), again.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT))
        // A source that cannot be copied leaves the crop screen at once
        val missing = Intent(app, ClipImageActivity::class.java).putExtra(ClipImageActivity.EXTRA_PATH, File(app.cacheDir, "none.jpg").path)
        // none.jpg is never written, so the copy fails during setup and the screen finishes.
        assertTrue(Robolectric.buildActivity(ClipImageActivity::class.java, missing).setup().get().isFinishing)
    }

    @Test
    fun cropToACallersOutputPathLeavesTheCropThere() {
        resetServer()
        val activity = Robolectric.buildActivity(PickPhotoActivity::class.java).setup().get()
        val out = File(app.filesDir, "avatar.jpg").path
        ClipImageActivity.startWithOutput(activity, jpeg(File(app.cacheDir, "source.jpg"), 800, 600).path, out, 3, 0.6)
        val clip = shadowOf(activity).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(ClipImageActivity::class.java, clip.intent).setup().get()
        AppHost.waitFor { crop.clipLayout.cropImageView.drawable != null }
        val box = crop.clipLayout.cropImageView.cropRect
        crop.findViewById<android.view.View>(R.id.okBtn).performClick()
        // customOutputPath is a static on ClipImageActivity; clearing it keeps later crops in the
        // same run from writing to this path.
        ClipImageActivity.customOutputPath = null

        val path = shadowOf(crop).resultIntent.getStringExtra(ClipImageActivity.EXTRA_CROP_IMAGE)!!
        assertEquals(out, path)
        // The file at out holds exactly the crop box's size.
        assertEquals(box.width().toInt() to box.height().toInt(), size(path))
    }
}
