/*
 * Upload reply whose data is a plain JVM field and also what getData returns, so both ways of
 * reading it reach one object.
 */
package com.dorrerix.focus.model

import com.dorrerix.focus.network.base.BaseResponse
import java.io.Serializable

class UploadResponse : BaseResponse() {
    @JvmField
    var data: DataBean = DataBean()

    override fun getData(): DataBean = data

    /**
     * url is where the server keeps the uploaded image.
     */
    class DataBean(val url: String = "") : Serializable
}
