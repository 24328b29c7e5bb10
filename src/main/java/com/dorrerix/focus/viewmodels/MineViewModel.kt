/*
 * Feeds the mine screen: the badge dot, the character, the name, the grass counts and today's
 * grass image. Profile values come straight from the shared UserRepository as LiveData. The grass
 * counts and the grass image are loaded once, when the view model is created. They are pushed into
 * private MutableLiveData that the screen reads through read-only getters.
 */
package com.dorrerix.focus.viewmodels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.http.HttpBuilder
import app.net.rx.BaseObserver
import app.util.TIME_STAGES
import app.util.grassRes
import app.viewmodel.BaseViewModel
import app.viewmodel.HomeViewModel
import kotlinx.coroutines.launch
import repository.UserRepository

class MineViewModel(application: Application) : BaseViewModel(application) {
    private val userRepository = UserRepository.getInstance(application)

    private val grassCountsData = MutableLiveData<List<Int>>()
    private val grassImageData = MutableLiveData<Int>()

    init {
        loadGrassCounts()
        // The grass image shows the level today's focus time has reached.
        viewModelScope.launch {
            val seconds = userRepository.getTodayFocusTime()
            // indexOfLast finds the highest stage that today's seconds have reached, and that
            // index picks the Level. For example, if the stages were 0, 600 and 1800, then 1000
            // seconds gives index 1. Below every stage it gives -1, which is raised to 0, the
            // first Level. Level must have at least as many values as TIME_STAGES.
            val level = HomeViewModel.Level.values()[TIME_STAGES.indexOfLast { seconds >= it }.coerceAtLeast(0)]
            grassImageData.value = level.grassRes
        }
    }

    fun showBadgeDot(): LiveData<Boolean> = userRepository.hasAchievementAward()

    fun characterUrl(): LiveData<String> = userRepository.getCharacter()

    fun userName(): LiveData<String> = userRepository.getNickName()

    /**
     * How many grasses of levels Two to Five the user has grown, as counted by the server.
     */
    fun grassCounts(): LiveData<List<Int>> = grassCountsData

    fun grassImage(): LiveData<Int> = grassImageData

    private fun loadGrassCounts() {
        HttpBuilder("/focus/grass/count")
            .getList(Int::class.javaObjectType)
            .subscribe(object : BaseObserver<List<Int>>(this) {
                override fun onSuccess(response: List<Int>) {
                    grassCountsData.value = response
                }
            })
    }
}
