package app.ui.dialog

import android.app.Application
import app.viewmodel.BaseViewModel
import repository.UserRepository

class UserInfoViewModel(application: Application): BaseViewModel(application) {
    /**
     * Shares the repository from getInstance; nickName mirrors its wxNickName.
     */
    private val repository = UserRepository.getInstance(application)

    val nickName = repository.getWxNickName()
}
