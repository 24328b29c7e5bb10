/*
 * Decides where the launch screen goes after a one-second delay. If either the stored token or the
 * user id is empty, it signals the guide screen. Otherwise it asks the user repository whether the
 * profile is complete, then signals the home screen or character selection. Each destination is a
 * private SingleLiveEvent exposed read-only as LiveData for the view to observe. The check is
 * scheduled from init, so creating the view model starts it.
 */
package app.viewmodel

import android.app.Application
import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.util.SingleLiveEvent
import app.util.UserSession
import kotlinx.coroutines.launch
import repository.UserRepository

/**
 * 启动页面ViewModel
 *
 * 负责处理应用启动时的初始化逻辑，包括：
 * 1. 检查用户登录状态
 * 2. 根据登录状态决定跳转到哪个页面
 */
class SplashViewModel(application: Application) : BaseViewModel(application) {

    // 引导页跳转事件
    private val navigateToGuideEvent = SingleLiveEvent<Any>()
    // 主页跳转事件
    private val navigateToHomeEvent = SingleLiveEvent<Any>()

    // 暴露LiveData给View订阅
    val navigateToGuide: LiveData<Any> = navigateToGuideEvent
    val navigateToHome: LiveData<Any> = navigateToHomeEvent
    private val navigateToSelectCharacterEvent = SingleLiveEvent<Any>()
    val navigateToSelectCharacter: LiveData<Any> = navigateToSelectCharacterEvent

    private val userRepository = UserRepository.getInstance(application)

    init {
        // 延迟1秒后检查登录状态
        checkLoginStatus()
    }

    /**
     * 检查用户登录状态并根据结果发送导航事件
     */
    private fun checkLoginStatus() {
        // The no-argument Handler binds to the creating thread's Looper, so this view model must
        // be constructed on a thread that has one, normally the main thread.
        Handler().postDelayed({
            val token = UserSession.token
            val userId = UserSession.userId
            // Both values must be non-empty; an empty token or an empty user id alone routes to
            // the guide.
            val isLoggedIn = token.isNotEmpty() && userId.isNotEmpty()

            if (isLoggedIn) {
                userRepository.loadUserId()
                // 已登录，根据查询结果跳转到选择角色页或主页
                viewModelScope.launch {
                    if (userRepository.isInfoComplete()) {
                        navigateToHomeEvent.sendEvent()
                    } else {
                        navigateToSelectCharacterEvent.sendEvent()
                    }

                }
            } else {
                // 未登录，跳转到引导页
                navigateToGuideEvent.sendEvent()
            }
        }, 1000) // 1秒延迟
    }
}
