/*
 * A single shared loader that hands each url to Glide for display in the given ImageView.
 */
package app.util

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads images through Glide, so the app's Glide module and request manager apply.
 */
class ImageLoaders {

    companion object {
        private val INSTANCE = ImageLoaders()

        fun getInstance(): ImageLoaders = INSTANCE
    }

    fun load(url: String?, imageView: ImageView) {
        // Glide.with(imageView) ties the request to the lifecycle of the view's host.
        Glide.with(imageView).load(url).into(imageView)
    }
}
