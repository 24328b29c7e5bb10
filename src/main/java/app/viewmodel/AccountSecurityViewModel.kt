package app.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.http.HttpBuilder
import app.net.rx.BaseObserver
import com.dorrerix.focus.model.User
import kotlinx.coroutines.launch
import repository.UserRepository

class AccountSecurityViewModel(application: Application): BaseViewModel(application) {
    private val userRepository = UserRepository.setInstance(application)

    fun changeWxBind(code: String) {
        // The code from the WeChat authorisation is posted; loading tracks the request.
        HttpBuilder("/login/bind/wx")
                .setParam("code", code)
                .postJson(User::class.java, loading)
                .setSuccessCallback(object : BaseObserver<User>(this@AccountSecurityViewModel) {
                    override fun onSuccess(response: User) {
                        // The write runs in viewModelScope, so it is cancelled if this ViewModel
                        // is cleared first.
                        viewModelScope.launch {
                            userRepository.updateNickName(response.wxNickname)
                        }
                    }
                })
    }

    /**
     * Exposes the repository's character field under this name.
     */
    val wxNickName = userRepository.character
}
