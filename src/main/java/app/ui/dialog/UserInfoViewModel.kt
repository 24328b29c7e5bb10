package app.ui.dialog

import android.app.Application
import app.viewmodel.BaseViewModel
import repository.UserRepository

class UserInfoViewModel(application: Application): BaseViewModel(application) {
    /**
     * Shares the repository from setInstance; nickName mirrors its wxNickName.
     */
    private val repository = UserRepository.setInstance(application)

    val nickName = repository.wxNickName
}
