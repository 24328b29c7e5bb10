/*
 * Shares an image to a chosen platform through the Umeng share SDK, taking either a file path or a
 * bitmap. The same source also serves as its own thumbnail, and bitmaps are sent as PNG.
 */
package app.util

import android.app.Activity
import android.graphics.Bitmap
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import java.io.File

object ShareUtils {

    fun shareImage(platform: SHARE_MEDIA, path: String, context: Activity) {
        val image = UMImage(context, File(path))
        image.setThumb(UMImage(context, File(path)))
        ShareAction(context).withMedia(image).setPlatform(platform).share()
    }

    fun shareBitmap(platform: SHARE_MEDIA, bmp: Bitmap, context: Activity) {
        val image = UMImage(context, bmp)
        image.setThumb(UMImage(context, bmp))
        image.compressFormat = Bitmap.CompressFormat.PNG
        ShareAction(context).withMedia(image).setPlatform(platform).share()
    }
}
