/*
 * Fetches the achievement list over HTTP into a LiveData list and lets the screen mark one
 * achievement as received, which also adds its reward seeds to the seed count stored through
 * UserRepository. The fetch starts in init, so the list loads once when the view model is created,
 * and getData can be called again to refresh it.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.http.HttpBuilder
import app.net.rx.BaseObserver
import app.util.notifyObserver
import com.dorrerix.focus.model.AchievementResponse
import repository.UserRepository
import kotlinx.coroutines.launch

class BadgeViewModel(application: Application) : BaseViewModel(application) {
    private val userRepository = UserRepository.getInstance(application)

    private val _badges = MutableLiveData<MutableList<AchievementResponse>>(mutableListOf())
    val badges: LiveData<MutableList<AchievementResponse>> = _badges

    init {
        getData()
    }

    fun getData() {
        HttpBuilder("/achievement/list")
            .getList(AchievementResponse::class.java)
            .subscribe(object : BaseObserver<List<AchievementResponse>>(this) {
                override fun onSuccess(response: List<AchievementResponse>) {
                    // The same list instance is cleared and refilled rather than replaced, so
                    // notifyObserver is what signals observers that its contents changed.
                    _badges.value?.clear()
                    _badges.value?.addAll(response)
                    _badges.notifyObserver()
                }
            })
    }

    fun receive(achievement: AchievementResponse?) {
        if (achievement == null) {
            return
        }

        // Badges are matched by id; if none matches, nothing is marked, but the seeds below are
        // still added.
        val badge = _badges.value?.firstOrNull { it.id == achievement.id }
        badge?.let {
            it.seedReceived = true
            _badges.notifyObserver()
        }

        // Add the badge's reward seeds to the stored seed count
        viewModelScope.launch {
            val seedCount = userRepository.getSeedCountValue()
            // For example, a stored count of 10 and a rewardSeed of 5 store 15.
            userRepository.updateSeedCount(seedCount + achievement.rewardSeed)
        }
    }
}
