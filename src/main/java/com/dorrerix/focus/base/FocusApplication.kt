/*
 * Sets up process-wide services once at startup and tracks whether the app is visible. onCreate
 * stores the context, initializes the X5 web environment and MMKV, then records device and build
 * values, builds the Retrofit holder, configures Umeng analytics, sharing and push, and starts
 * SecuritySDK before reporting base values. The push callbacks save the device token and open a
 * URL on notification click. The class also observes the process lifecycle, so isForeground and
 * two LiveEventBus events follow the app as a whole rather than any single activity.
 */
package com.dorrerix.focus.base

import android.content.Context
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import app.base.AppConstants
import app.getLanguage
import app.getTimeZoneName
import app.http.RetrofitHolder
import app.util.BaseReportUtil
import app.util.ChannelUtils
import app.util.DeviceUtils
import app.util.MmkvUtils
import app.util.web.WebOpener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mmkv.MMKV
import com.tencent.smtt.sdk.QbSdk
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage
import com.umeng.socialize.PlatformConfig
import com.dorrerix.securitysdklibrary.SecuritySDK

class FocusApplication : MultiDexApplication(), LifecycleObserver {

    companion object {
        /**
         * Assigned first thing in onCreate; being lateinit, any read before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appContext: Context
        /**
         * Process-wide visibility flag written only by the two lifecycle callbacks below; it stays
         * false until the first ON_START.
         */
        var isForeground = false
    }

    override fun onCreate() {
        super.onCreate()
        appContext = this
        QbSdk.initX5Environment(applicationContext, null)
        // Initialized ahead of the key-value writes in initBaseValue.
        MMKV.initialize(this)

        // Must run before initUmeng, which reads kv_channel back as the Umeng channel; reversing
        // the order would hand Umeng a channel stored by an earlier launch, or none at all on a
        // first launch.
        initBaseValue()
        initRetrofit()
        initUmeng()

        SecuritySDK.init(AppConstants.getSecretKeyC())

        LiveEventBus.config()

        // ProcessLifecycleOwner reports the whole app, so ON_START and ON_STOP fire once per move
        // into or out of visibility, not once per activity.
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        lifecycle.addObserver(this)
        // Runs last, after the stored values and the HTTP client are in place.
        BaseReportUtil.uploadBaseValue()
    }

    private fun initBaseValue() {
        // Every value is recomputed and overwritten on each launch, so a changed version, language
        // or time zone is picked up at the next start.
        MmkvUtils.putString("kv_channel", ChannelUtils.getChannel(appContext))
        MmkvUtils.putString("kv_version", DeviceUtils.getVersionName(appContext))
        MmkvUtils.putString("kv_device_id", DeviceUtils.getDeviceId(appContext))
        MmkvUtils.putString("kv_device_name", Build.BRAND)
        MmkvUtils.putString("kv_dm", Build.MODEL)
        MmkvUtils.putString("kv_language", getLanguage(this))
        MmkvUtils.putString("kv_time_zone", getTimeZoneName())
    }

    private fun initRetrofit() {
        RetrofitHolder.Builder(applicationContext)
            .setBaseUrl(AppConstants.FOCUS_API_RELEASE_URL)
            .build()
    }

    private fun initUmeng() {
        UMConfigure.init(
            applicationContext,
            "YOUR_UMENG_APP_KEY",
            MmkvUtils.getStringOrEmpty("kv_channel"),
            UMConfigure.DEVICE_TYPE_PHONE,
            "YOUR_UMENG_PUSH_SECRET"
        )
        MobclickAgent.setScenarioType(applicationContext, MobclickAgent.EScenarioType.E_UM_NORMAL)
        PlatformConfig.setWeixin(
            "YOUR_WECHAT_APP_ID",
            "YOUR_WECHAT_APP_SECRET"
        )
        PlatformConfig.setSinaWeibo(
            "YOUR_WEIBO_APP_KEY",
            "YOUR_WEIBO_APP_SECRET",
            "https://api.weibo.com/oauth2/default.html"
        )
        PlatformConfig.setQQZone(
            "YOUR_QQ_APP_ID",
            "YOUR_QQ_APP_KEY"
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        val pushAgent = PushAgent.getInstance(this)
        // The registration result arrives later through PushRegisterCallback rather than from this
        // call.
        pushAgent.register(PushRegisterCallback())
        pushAgent.notificationClickHandler = PushClickHandler()
    }

    class PushRegisterCallback : IUmengRegisterCallback {
        override fun onSuccess(deviceToken: String) {
            // The token is stored under kv_push_token before the upload starts.
            MmkvUtils.putString("kv_push_token", deviceToken)
            BaseReportUtil.uploadPushToken()
        }

        override fun onFailure(errorCode: String?, errorDesc: String?) {
        }
    }

    class PushClickHandler : UmengNotificationClickHandler() {
        // Opens the url carried in the push's "extra" payload, or an empty url when it can't be read
        override fun dealWithCustomAction(context: Context, msg: UMessage) {
            try {
                val url = msg.raw.getJSONObject("extra").getString("url")
                WebOpener(context).open(url)
            } catch (e: Exception) {
                e.printStackTrace()
                WebOpener(context).open("")
            }
        }
    }

    /**
     * Fires when the first activity of the process starts; the event is posted before isForeground
     * becomes true.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        LiveEventBus.get<Any>("event_app_foregrounded").post(Any())
        isForeground = true
    }


    /**
     * Fires after the last activity stops; the background event is posted, then the flag is
     * cleared.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        LiveEventBus.get<Any>("event_app_backgrounded").post(Any())
        isForeground = false
    }
}
