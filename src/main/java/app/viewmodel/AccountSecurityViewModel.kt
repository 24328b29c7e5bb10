/*
 * Backs the account-security screen. It posts a WeChat authorization code to bind the account and,
 * on success, stores the returned nickname in the shared user repository. It also exposes that
 * stored nickname and the session's user id.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.http.HttpBuilder
import app.net.rx.BaseObserver
import app.util.UserSession
import com.dorrerix.focus.model.User
import kotlinx.coroutines.launch
import repository.UserRepository

class AccountSecurityViewModel(application: Application): BaseViewModel(application) {
    private val userRepository = UserRepository.getInstance(application)

    fun changeWxBind(code: String) {
        HttpBuilder("/login/bind/wx")
                .setParam("code", code)
                .postJson(User::class.java, loading)
                .subscribe(object : BaseObserver<User>(this@AccountSecurityViewModel) {
                    override fun onSuccess(response: User) {
                        // The repository write runs in viewModelScope, so clearing the ViewModel
                        // before it finishes cancels it.
                        viewModelScope.launch {
                            userRepository.updateWxNickName(response.wxNickname)
                        }
                    }
                })
    }

    /**
     * The WeChat nickname the account is bound to.
     */
    fun getWxNickName() = userRepository.getWxNickName()

    /**
     * Read from UserSession, not from the repository.
     */
    fun getUserId() = UserSession.userId
}
