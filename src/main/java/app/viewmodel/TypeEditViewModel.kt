/*
 * Deletes a category by id on the server and, on success, passes the deleted item with the
 * returned list to CategoryListStore.
 */
package app.viewmodel

import android.app.Application
import app.focus.state.CategoryListStore
import app.http.HttpBuilder
import app.net.rx.BaseObserver
import com.dorrerix.focus.model.CategoryListItem

class TypeEditViewModel(
    application: Application
) : BaseViewModel(application) {

    fun deleteCategory(categoryListItem: CategoryListItem) {
        HttpBuilder("/focus/category/delete/${categoryListItem.id}")
            .postList(CategoryListItem::class.java, loading)
            .subscribe(object : BaseObserver<List<CategoryListItem>>(this) {
                override fun onSuccess(response: List<CategoryListItem>) {
                    // The deleted item goes along with the new list so the store can compare the
                    // two.
                    CategoryListStore.resetSelectionIfRemoved(categoryListItem, response)
                }
            })
    }
}
