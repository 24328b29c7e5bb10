/*
 * Loads the starting character appearances, tracks which one the user picks, and on confirm posts
 * that choice, stores the returned user and fires a one-shot navigation event. The init block
 * calls loadCharacters, which publishes the list and preselects index 0. selectCharacter replaces
 * the selected item and its index together. confirm reads the current selection and puts its id in
 * the request path. The navigation event is sent only after the returned user has been inserted,
 * inside the same coroutine.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.http.HttpBuilder
import app.net.rx.BaseObserver
import repository.UserRepository
import app.util.SingleLiveEvent
import app.util.logDebug
import com.dorrerix.focus.model.InitAppearanceResponse
import com.dorrerix.focus.model.User
import kotlinx.coroutines.launch

class SelectCharacterViewModel(application: Application) : BaseViewModel(application) {
    private val navigateEvent = SingleLiveEvent<Any>()
    private val charactersData = MutableLiveData<List<InitAppearanceResponse>>()
    private val selectedCharacterData = MutableLiveData<InitAppearanceResponse?>()
    private val selectedIndexData = MutableLiveData<Int?>()

    val navigateToHome: LiveData<Any> = navigateEvent
    val characters: LiveData<List<InitAppearanceResponse>> = charactersData
    val selectCharacter: LiveData<InitAppearanceResponse?> = selectedCharacterData
    val selectIndex: LiveData<Int?> = selectedIndexData

    init {
        logDebug("SelectCharacterViewModel init")
        loadCharacters()
    }

    fun selectCharacter(index: Int) {
        // If the characters have not loaded, the selection becomes null while the index is still
        // set to index.
        selectedCharacterData.value = charactersData.value?.get(index)
        selectedIndexData.value = index
    }

    fun confirm() {
        // selectCharacter is the same object as selectedCharacterData, so this holds whatever
        // loadCharacters or selectCharacter set last.
        val appearance = selectCharacter.value
        HttpBuilder("/appearance/choose/" + appearance?.id)
            .postJson(User::class.java, loading)
            .subscribe(object : BaseObserver<User>(this) {
                override fun onSuccess(result: User) {
                    viewModelScope.launch {
                        // Obtained on each success instead of being held as a field.
                        val userRepository = UserRepository.getInstance(getApplication())
                        userRepository.insert(result)
                        // Sent after insert has returned in this coroutine, so the user is already
                        // stored when observers navigate home.
                        navigateEvent.sendEvent()
                    }
                }
            })
    }

    private fun loadCharacters() {
        HttpBuilder("/appearance/list/init")
            .getList(InitAppearanceResponse::class.java, loading)
            .subscribe(object : BaseObserver<List<InitAppearanceResponse>>(this) {
                override fun onSuccess(result: List<InitAppearanceResponse>) {
                    charactersData.value = result
                    // 默认选择第一个
                    selectedCharacterData.value = result[0]
                    // The index is set alongside the first item so selection and index start in
                    // step.
                    selectedIndexData.value = 0
                }
            })
    }
}
