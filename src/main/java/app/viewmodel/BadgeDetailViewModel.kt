/*
 * Claims a badge's award by posting to an endpoint keyed by the achievement id. On success it
 * posts the response on "event_receive_achievement", saves the award flag to the repository, posts
 * the original item on the same channel, and logs an analytics event.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.http.HttpBuilder
import app.net.rx.BaseObserver
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent
import com.dorrerix.focus.model.AchievementReceiveResponse
import com.dorrerix.focus.model.AchievementResponse
import kotlinx.coroutines.launch
import repository.UserRepository

class BadgeDetailViewModel(application: Application): BaseViewModel(application) {
    private val userRepository = UserRepository.getInstance(application)

    fun receiveAward(item: AchievementResponse) {
        HttpBuilder("/achievement/receive/award/${item.id}")
                .postJson(AchievementReceiveResponse::class.java, loading)
                .subscribe(object : BaseObserver<AchievementReceiveResponse>(this) {
                    override fun onSuccess(response: AchievementReceiveResponse) {
                        // Posted at once, before the coroutine below runs, so listeners on this
                        // channel get two posts: a response first, then an item.
                        LiveEventBus.get<Any>("event_receive_achievement").post(response)
                        viewModelScope.launch {
                            userRepository.updateHasAchievementAward(response.hasAchievementAward)
                            // The item is posted only after updateHasAchievementAward returns.
                            LiveEventBus.get<Any>("event_receive_achievement").post(item)
                        }
                        // Logged right after the launch, without waiting for the coroutine to
                        // finish.
                        MobclickAgent.onEvent(getApplication(), "Badge-Reward_Successfully")
                    }
                })
    }
}
