/*
 * Sends device and push details to the base report endpoints as fire-and-forget POST requests.
 * Each method reads stored values through MmkvUtils, builds a JSON body with HttpBuilder against
 * the release base URL, and subscribes an observer whose success handler does nothing.
 */
package app.util

import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.base.AppConstants
import app.http.HttpBuilder
import app.net.rx.BaseObserver
import com.dorrerix.focus.base.FocusApplication
import com.dorrerix.focus.network.base.ResultResponse

object BaseReportUtil {
    /**
     * 上报渠道、版本号等基础值
     */
    fun uploadBaseValue() {
        val deviceId = MmkvUtils.getStringOrEmpty("kv_device_id")
        val appVersion = MmkvUtils.getStringOrEmpty("kv_version")
        val appChannel = MmkvUtils.getStringOrEmpty("kv_channel")
        val builder = HttpBuilder(AppConstants.getBaseReleaseUrl() + "/base/client")
        // deviceId is sent as its own field only below API 23 (M). From M on, it still reaches the
        // server inside clientId.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            builder.setParam("deviceId", deviceId)
        }
        builder
            .setParam("clientId", deviceId + "_focus_android")
            .setParam("appPackage", "focus_android")
            .setParam("ver", appVersion)
            .setParam("channel", appChannel)
            .setParam("os", "android")
            .setParam("dm", Build.MODEL)
            .setParam("deviceName", Build.BRAND)
            .postJsonResult()
            .subscribe(UploadBaseValueCallback())
    }

    /**
     * The response is ignored; the callback only fills the subscribe slot.
     */
    private class UploadBaseValueCallback : BaseObserver<ResultResponse<Any>>() {
        override fun onSuccess(response: ResultResponse<Any>) {
        }
    }

    /**
     * 上报push token
     */
    fun uploadPushToken() {
        // The token is whatever is stored when this runs. The notification switch is read from the
        // system as the request is built, so a later call resends the current state.
        val pushToken = MmkvUtils.getStringOrEmpty("kv_push_token")
        HttpBuilder(AppConstants.getBaseReleaseUrl() + "/base/pushtoken")
            .setParam("pushToken", pushToken)
            .setParam("pushTokenType", 2)
            .setParam("pushenable", NotificationManagerCompat.from(FocusApplication.appContext).areNotificationsEnabled()) // 系统消息开关
            .postJsonResult()
            .subscribe(UploadPushTokenCallback())
    }

    /**
     * Only onSuccess is overridden, so every other outcome is left to BaseObserver's own handling.
     */
    private class UploadPushTokenCallback : BaseObserver<ResultResponse<Any>>() {
        override fun onSuccess(response: ResultResponse<Any>) {
        }
    }
}
