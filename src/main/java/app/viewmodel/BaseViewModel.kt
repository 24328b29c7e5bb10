/*
 * Shared base for the view models, with a loading flag exposed as read-only LiveData and, on
 * clearing, disposal of whatever DisposableManager holds for this instance.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.net.rx.DisposableManager

open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    val loading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = loading

    override fun onCleared() {
        super.onCleared()
        DisposableManager.getInstance().disposeDisposable(this)
    }
}
