/*
 * Backs the home screen. It exposes the unread-message flag kept by UserRepository and fetches the
 * category list, handing that list to CategoryManager together with the selection id stored in
 * FocusCache.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import app.focus.state.CategoryManager
import app.focus.state.FocusCache
import app.http.HttpBuilder
import app.net.rx.BaseObserver
import com.dorrerix.focus.model.CategoryListItem
import repository.UserRepository

class HomeViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Grass levels; level n is reached at TIME_STAGES[n - 1] seconds of focus.
     */
    enum class Level { One, Two, Three, Four, Five }

    private val userRepository = UserRepository.getInstance(application)

    /**
     * Returns the repository's LiveData directly, so the dot changes whenever the repository
     * updates it.
     */
    fun showMessageDot(): LiveData<Boolean> = userRepository.hasUnreadMessage()

    /**
     * The stored selection is restored once the list is in CategoryManager.
     */
    fun loadCategories() {
        HttpBuilder("/focus/category/list")
            .getList(CategoryListItem::class.java)
            .subscribe(object : BaseObserver<List<CategoryListItem>>(this) {
                override fun onSuccess(response: List<CategoryListItem>) {
                    // The id is read when the reply arrives, so a selection saved in the meantime
                    // is the one restored.
                    CategoryManager.setCategory(response, FocusCache.getFocusSelectId())
                }
            })
    }
}
