/*
 * Backs a store screen that shows characters and backgrounds from the server and lets the user
 * unlock or choose one. Each action posts to an endpoint keyed by the item id. Only on success
 * does it edit the cached list in place, re-emit it through the matching LiveData and write the
 * result to UserRepository from viewModelScope. Both lists are requested once, at construction.
 * The seed count comes from the repository, not the network, and unlock actions compute the new
 * balance locally from it.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.http.HttpBuilder
import app.net.rx.BaseObserver
import com.dorrerix.focus.model.StoreResponse
import com.dorrerix.focus.network.base.ResultResponse
import kotlinx.coroutines.launch
import repository.UserRepository

class StoreViewModel(
    application: Application
) : BaseViewModel(application) {
    /**
     * Shared repository instance: it supplies the seed count and receives avatar, character,
     * background and seed updates.
     */
    private val userRepository = UserRepository.getInstance(application)

    private val mutableBackgrounds = MutableLiveData<List<StoreResponse>>()

    private val mutableCharacters = MutableLiveData<List<StoreResponse>>()

    val backgrounds: LiveData<List<StoreResponse>> = mutableBackgrounds

    val characters: LiveData<List<StoreResponse>> = mutableCharacters

    val seedCount: LiveData<Int> = userRepository.getSeedCount()

    /**
     * Both requests start at construction, so the lists fill without any call from the screen;
     * only the character request passes the loading state.
     */
    init {
        loadCharacters()
        loadBackgrounds()
    }

    private fun loadCharacters() {
        HttpBuilder("/appearance/list")
            .getList(StoreResponse::class.java, loading)
            .subscribe(object : BaseObserver<List<StoreResponse>>(this) {
                override fun onSuccess(response: List<StoreResponse>) {
                    mutableCharacters.value = response
                }
            })
    }

    fun chooseBackground(data: StoreResponse) {
        HttpBuilder("/background/choose/${data.id}")
            .postJsonResult(loading)
            .subscribe(object : BaseObserver<ResultResponse<Any>>(this) {
                override fun onSuccess(response: ResultResponse<Any>) {
                    // Nothing is marked until the background list has loaded. Only entries whose
                    // id matches end with inUse true, and all others become false; the same list
                    // object is assigned again so observers see the in-place change.
                    val results = mutableBackgrounds.value ?: return
                    results.forEach {
                        it.inUse = it.id == data.id
                    }
                    mutableBackgrounds.value = results
                    // The repository write is launched in viewModelScope after the LiveData
                    // update, so it is tied to this view model's lifetime.
                    viewModelScope.launch {
                        userRepository.updateBackground(data.icon)
                    }
                }
            })
    }

    private fun loadBackgrounds() {
        HttpBuilder("/background/list")
            .getList(StoreResponse::class.java)
            .subscribe(object : BaseObserver<List<StoreResponse>>(this) {
                override fun onSuccess(response: List<StoreResponse>) {
                    mutableBackgrounds.value = response
                }
            })
    }

    fun unlockCharacter(data: StoreResponse) {
        HttpBuilder("/appearance/unlock/${data.id}")
            .postJsonResult(loading)
            .subscribe(object : BaseObserver<ResultResponse<Any>>(this) {
                override fun onSuccess(response: ResultResponse<Any>) {
                    // The balance is derived from the last seen count: with 50 seeds and a cost of
                    // 20, 30 is stored; if the count has no value yet, the base is 0.
                    val newVal = (seedCount.value ?: 0) - data.cost
                    viewModelScope.launch {
                        userRepository.updateSeedCount(newVal)
                    }
                    // The seed update is already launched above, so it runs even when the
                    // character list is not loaded; an id missing from the list leaves the list
                    // unemitted.
                    val results = mutableCharacters.value ?: return
                    results.find { it.id == data.id }?.let {
                        it.unlocked = true
                        mutableCharacters.value = results
                    }
                }
            })
    }

    fun unlockBackground(data: StoreResponse) {
        HttpBuilder("/background/unlock/${data.id}")
            .postJsonResult(loading)
            .subscribe(object : BaseObserver<ResultResponse<Any>>(this) {
                override fun onSuccess(response: ResultResponse<Any>) {
                    val newVal = (seedCount.value ?: 0) - data.cost
                    viewModelScope.launch {
                        userRepository.updateSeedCount(newVal)
                    }
                    // Same order as unlockCharacter: seeds are deducted first, then the matching
                    // background is flagged unlocked and the list is re-emitted.
                    val results = mutableBackgrounds.value ?: return
                    results.find { it.id == data.id }?.let {
                        it.unlocked = true
                        mutableBackgrounds.value = results
                    }
                }
            })
    }

    fun chooseCharacter(data: StoreResponse) {
        HttpBuilder("/appearance/choose/${data.id}")
            .postJsonResult(loading)
            .subscribe(object : BaseObserver<ResultResponse<Any>>(this) {
                override fun onSuccess(response: ResultResponse<Any>) {
                    val results = mutableCharacters.value ?: return
                    results.forEach {
                        it.inUse = it.id == data.id
                    }
                    mutableCharacters.value = results
                    // Choosing a character stores two images, icon as the avatar and bigIcon as
                    // the character, one after the other in a single coroutine.
                    viewModelScope.launch {
                        userRepository.updateAvatar(data.icon)
                        userRepository.updateCharacter(data.bigIcon)
                    }
                }
            })
    }
}
