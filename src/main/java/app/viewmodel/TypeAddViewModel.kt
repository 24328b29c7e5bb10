/*
 * Sends a category name to the server to add a category or rename one by id. On success it pushes
 * the returned list into the shared category state and then raises the finish signal for the
 * screen. Both calls pass the loading state to the request.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import app.focus.state.CategoryListStore
import app.focus.state.CategoryManager
import app.http.HttpBuilder
import app.net.rx.BaseObserver
import app.util.SingleLiveEvent
import com.dorrerix.focus.model.CategoryListItem

class TypeAddViewModel(
    application: Application
) : BaseViewModel(application) {
    private val navigateToFinishEvent = SingleLiveEvent<Any>()

    val navigateToFinish: LiveData<Any> = navigateToFinishEvent

    fun add(name: String) {
        HttpBuilder("/focus/category/add")
            .setParam("name", name)
            .postList(CategoryListItem::class.java, loading)
            .subscribe(object : BaseObserver<List<CategoryListItem>>(this) {
                override fun onSuccess(response: List<CategoryListItem>) {
                    // Adding refreshes both CategoryManager and CategoryListStore, while update
                    // below touches only CategoryListStore.
                    CategoryManager.update(response)
                    CategoryListStore.updateCategories(response)
                    navigateToFinishEvent.sendEvent()
                }
            })
    }

    fun update(name: String, categoryListItem: CategoryListItem) {
        HttpBuilder("/focus/category/update/${categoryListItem.id}")
            .setParam("name", name)
            .postList(CategoryListItem::class.java, loading)
            .subscribe(object : BaseObserver<List<CategoryListItem>>(this) {
                override fun onSuccess(response: List<CategoryListItem>) {
                    // The item as it was before the rename is passed alongside the list the server
                    // returned.
                    CategoryListStore.updateAndSelect(categoryListItem, response)
                    navigateToFinishEvent.sendEvent()
                }
            })
    }
}
