/*
 * Uploads one local image and passes the server's reply data to a caller-supplied callback,
 * through an HttpBuilder request and an Rx BaseObserver subscription.
 */
package app.util

import app.base.AppConstants
import app.http.HttpBuilder
import app.net.rx.BaseObserver
import com.dorrerix.focus.model.UploadResponse

/**
 * crossinline is required because callback is called inside an anonymous observer object. It only
 * ever receives response.data, and only on success.
 */
inline fun upload(file:String, crossinline callback:(UploadResponse.DataBean) -> Unit) {
    // A full URL built from the image release host, unlike the relative paths given to HttpBuilder
    // in the view models.
    HttpBuilder(AppConstants.getImageReleaseUrl() + "/image/upload")
        .addFile("file", file)
        .upload(UploadResponse::class.java)
        .subscribe(object : BaseObserver<UploadResponse>() {
            override fun onSuccess(response: UploadResponse) {
                callback.invoke(response.data)
            }
        })
}
