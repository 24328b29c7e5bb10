/*
 * Exchanges a login code for a token and a user, keeps the token in UserSession and the user in
 * UserRepository, then routes the screen with one of two one-shot events.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.http.HttpBuilder
import app.net.rx.BaseObserver
import app.util.SingleLiveEvent
import app.util.UserSession
import com.dorrerix.focus.model.LoginResponse
import kotlinx.coroutines.launch
import repository.UserRepository

class LoginViewModel(application: Application) : BaseViewModel(application) {
    private val _navigateToHome = SingleLiveEvent<Any>()
    private val _navigateToSelectCharacter = SingleLiveEvent<Any>()

    val navigateToHome: LiveData<Any> = _navigateToHome
    val navigateToSelectCharacter: LiveData<Any> = _navigateToSelectCharacter

    fun login(code: String) {
        HttpBuilder("/login/wx")
            .setParam("code", code)
            .postJson(LoginResponse::class.java)
            .subscribe(object : BaseObserver<LoginResponse>(this) {
                override fun onSuccess(response: LoginResponse) {
                    // Set before the coroutine starts, so the token is in place before the user is
                    // stored and before either navigation event fires.
                    UserSession.token = response.token
                    // The navigation event is sent inside this coroutine after insert returns, so
                    // the next screen comes after the stored user.
                    viewModelScope.launch {
                        UserRepository.getInstance(getApplication())
                            .insert(response.user)
                        // A user whose info is complete goes home; a new user picks a character
                        // first.
                        if (!response.user.perfectInfo) {
                            _navigateToSelectCharacter.sendEvent()
                        } else {
                            _navigateToHome.sendEvent()
                        }
                    }
                }
            })
    }
}
