/*
 * Callback contract with four outcomes of a store operation, each receiving the StoreResponse.
 */
package app.callback.store

import com.dorrerix.focus.model.StoreResponse

interface StoreCallback {
    fun onSuccess(response: StoreResponse)
    fun onFailure(response: StoreResponse)
    fun onCancel(response: StoreResponse)
    fun onError(response: StoreResponse)
}
