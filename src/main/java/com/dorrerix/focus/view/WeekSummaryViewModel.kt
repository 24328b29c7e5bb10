/*
 * Gives the week summary screen the user's avatar by passing on the LiveData from the shared
 * UserRepository.
 */
package com.dorrerix.focus.view

import android.app.Application
import androidx.lifecycle.LiveData
import app.viewmodel.BaseViewModel
import repository.UserRepository

class WeekSummaryViewModel(application: Application) : BaseViewModel(application) {
    private val userRepository = UserRepository.getInstance(application)

    /**
     * The avatar image URL shown at the top of the week summary.
     */
    fun getAvatar(): LiveData<String> = userRepository.getAvatar()
}
