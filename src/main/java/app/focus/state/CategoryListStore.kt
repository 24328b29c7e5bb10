/*
 * Process-wide holder of the category list and the selected category as LiveData. Refreshes
 * rewrite the same MutableList in place, and updateCategories always puts a fixed "汇总" entry
 * first. The select helpers then re-point or reset the selection by comparing ids against
 * getSelectedId.
 */
package app.focus.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util.notifyObserver
import com.dorrerix.focus.model.CategoryListItem

object CategoryListStore {

    /**
     * Starts as an empty list so the apply blocks below have something to mutate. Only the
     * contents change here; the list object itself is never replaced.
     */
    private val mutableCategoryList =
        MutableLiveData<MutableList<CategoryListItem>>(mutableListOf())

    val categoryList: LiveData<MutableList<CategoryListItem>> = mutableCategoryList

    // 当前选中的分类
    private val mutableSelectedItem = MutableLiveData<CategoryListItem?>()
    val selectedItem: LiveData<CategoryListItem?> = mutableSelectedItem

    fun setSelectedItem(item: CategoryListItem?) {
        mutableSelectedItem.value = item
    }

    /**
     * Returns "" when nothing is selected.
     */
    fun getSelectedId(): String {
        return mutableSelectedItem.value?.id.orEmpty()
    }

    /**
     * Rewrites the contents without the leading "汇总" entry and without the notifyObserver call
     * that updateCategories makes.
     */
    fun replaceCategories(list: List<CategoryListItem>) {
        mutableCategoryList.value?.apply {
            clear()
            addAll(list)
        }
    }

    fun updateCategories(response: List<CategoryListItem>) {
        mutableCategoryList.value?.apply {
            clear()
            add(CategoryListItem("汇总"))
            addAll(response)
        }
        mutableCategoryList.notifyObserver()
    }

    fun updateAndSelect(item: CategoryListItem, response: List<CategoryListItem>) {
        updateCategories(response)
        // Re-selects only when the edited item is the current selection, taking the matching entry
        // from the refreshed list so selectedItem emits the new object. If no entry has that id,
        // the old selection stays.
        if (item.id == getSelectedId()) {
            mutableCategoryList.value
                ?.firstOrNull { it.id == item.id }
                ?.let { setSelectedItem(it) }
        }
    }

    fun resetSelectionIfRemoved(item: CategoryListItem, response: List<CategoryListItem>) {
        updateCategories(response)
        // If the removed item was selected, the selection falls back to a new "汇总" item rather
        // than null.
        if (item.id == getSelectedId()) {
            setSelectedItem(CategoryListItem("汇总"))
        }
    }
}
