/*
 * Saves a bitmap into the device gallery through MediaStore.insertImage on the calling thread,
 * with no description.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore

object ImageSaver {

    /**
     * Inserts the bitmap into the system gallery as a JPEG titled [name]. Returns the new item's
     * Uri as a String, or null when the insert failed.
     */
    fun saveToGallery(context: Context, bitmap: Bitmap, name: String): String? =
        MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, name, null)
}
