package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.http.HttpBuilder
import app.net.rx.BaseObserver
import app.util.SingleLiveEvent
import com.dorrerix.focus.model.User
import kotlinx.coroutines.launch
import repository.UserRepository

class ChangeNameViewModel(application: Application) : BaseViewModel(application) {
    private val userRepository = UserRepository.getInstance(getApplication())
    /**
     * Read once when the view model is created, not per call.
     */
    val nickName = userRepository.getNickName()

    private val _navigateToBack = SingleLiveEvent<Any>()
    val navigateToBack: LiveData<Any> = _navigateToBack

    /**
     * Sends the new nickname to the server; on success the returned user is stored locally and a
     * one-shot event tells the screen to go back.
     */
    fun changeName(name: String) {
        HttpBuilder("/user/nickname")
            .setParam("nickname", name)
            .postJson(User::class.java, loading)
            .subscribe(object : BaseObserver<User>(this) {
                override fun onSuccess(response: User) {
                    viewModelScope.launch {
                        userRepository.insert(response)
                    }
                    // Sent right after the insert is launched, not after it finishes, so
                    // navigation can happen before the local save completes.
                    _navigateToBack.sendEvent()
                }
            })
    }
}
