/*
 * Makes observers fire again without changing the held value.
 */
package app.util

import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<T>.notifyObserver() {
    // This assigns value rather than using postValue, so it must run on the main thread.
    this.value = this.value
}
