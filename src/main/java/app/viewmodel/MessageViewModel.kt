/*
 * Pages through the server's message list using a cursor and appends each page to one shared list
 * that the UI observes. Both getData and loadMore send the stored cursor and pass the response to
 * handleData, which appends entries, updates hasNext, notifies observers and saves the returned
 * cursor for the next request. The init block calls getData once. Only getData shows the loading
 * indicator and flags an empty result.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.http.HttpBuilder
import app.net.rx.BaseObserver
import repository.UserRepository
import app.util.notifyObserver
import com.dorrerix.focus.model.MessageEntity
import com.dorrerix.focus.model.MessageResponse
import com.dorrerix.focus.network.base.ResultResponse
import kotlinx.coroutines.launch

class MessageViewModel(application: Application) : BaseViewModel(application) {
    private val userRepository = UserRepository.getInstance(application)

    private val messagesData = MutableLiveData<MutableList<MessageEntity>>(mutableListOf())
    private val hasNextData = MutableLiveData(true)
    private val noDataData = MutableLiveData(false)
    /**
     * Starts empty for the first request and is replaced by each response's cursor in handleData,
     * so every later call sends the last stored value.
     */
    private var cursor = ""

    val hasNext: LiveData<Boolean> = hasNextData
    val noData: LiveData<Boolean> = noDataData
    val datas: LiveData<MutableList<MessageEntity>> = messagesData

    init {
        getData()
    }

    /**
     * Neither the cursor nor the list is reset here, so calling this again continues from the
     * stored cursor and appends to the existing list.
     */
    fun getData() {
        HttpBuilder("/message/list")
            .setParam("cursor", cursor)
            .get(MessageResponse::class.java, loading)
            .subscribe(object : BaseObserver<MessageResponse>(this) {
                override fun onSuccess(result: MessageResponse) {
                    handleData(result)
                    if (result.entries.isNotEmpty()) {
                        // Only getData marks messages read, passing the first entry's id. When
                        // that call succeeds, the unread-message flag is cleared. loadMore
                        // never does either.
                        readAll(result.entries[0].messageId)
                    } else {
                        // This is the only place noData is set, and nothing shown sets it back to
                        // false.
                        noDataData.value = true
                    }
                }
            })
    }

    /**
     * Called to fetch the next page without the loading indicator; an empty page here leaves
     * noData unchanged.
     */
    fun loadMore() {
        HttpBuilder("/message/list")
            .setParam("cursor", cursor)
            .get(MessageResponse::class.java)
            .subscribe(object : BaseObserver<MessageResponse>(this) {
                override fun onSuccess(result: MessageResponse) {
                    handleData(result)
                }
            })
    }

    private fun handleData(result: MessageResponse) {
        hasNextData.value = result.hasNext
        val list = messagesData.value
        // The list is mutated in place and the LiveData keeps the same instance, so observers
        // learn of the change only through notifyObserver below.
        list?.addAll(result.entries)
        messagesData.notifyObserver()
        // Saved last, so the next getData or loadMore asks for the page after the entries just
        // appended.
        cursor = result.cursor
    }

    private fun readAll(id: String) {
        HttpBuilder("/message/read/" + id)
            .postJsonResult()
            .subscribe(object : BaseObserver<ResultResponse<Any>>(this) {
                override fun onSuccess(result: ResultResponse<Any>) {
                    // Runs in viewModelScope, so the update is cancelled if the ViewModel is
                    // cleared first.
                    viewModelScope.launch {
                        userRepository.updateHasUnreadMessage(false)
                    }
                }
            })
    }
}
