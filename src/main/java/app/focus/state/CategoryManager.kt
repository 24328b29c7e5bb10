/*
 * Global state for the category list and the selected category id, exposed as LiveData. Selecting
 * an id updates the LiveData, remembers the id in previousId and persists it through FocusCache.
 * Two mapped LiveData turn the id into a display name by looking it up in the current list.
 * getSelectId falls back from the live id to previousId, then to the first list entry.
 */
package app.focus.state

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.util.notifyObserver
import com.dorrerix.focus.model.CategoryListItem

object CategoryManager {

    private val mutableCategoryList = MutableLiveData<MutableList<CategoryListItem>>(mutableListOf())
    val categoryList: LiveData<MutableList<CategoryListItem>> = mutableCategoryList

    /**
     * Changed through setSelectId; as a LiveData setValue, that call must run on the main thread.
     */
    private val mutableSelectId = MutableLiveData<String>("")

    /**
     * The mapper reads the list only when the id changes, so a later list update alone does not
     * recompute the name.
     */
    val typeName: LiveData<String> =
        Transformations.map(mutableSelectId, CategoryTitleMapper)


    /**
     * Does the same lookup as typeName, but yields "" instead of "分类" when no id is set or no
     * entry matches.
     */
    val type = Transformations.map(mutableSelectId, CategoryNameMapper)


    var previousId = ""

    private object CategoryTitleMapper : Function<String, String> {
        override fun apply(input: String?): String {
            // Example: input "7" with an item of id "7" whose name is null gives "分类"; input ""
            // gives "分类" without consulting the list.
            return if (input.isNullOrEmpty()) "分类" else {
                val selectList = mutableCategoryList.value?.filter { it.id == input }
                if (!selectList.isNullOrEmpty()) {
                    selectList.first().name ?: "分类"
                } else {
                    "分类"
                }
            }
        }
    }

    private object CategoryNameMapper : Function<String, String> {
        override fun apply(input: String?): String {
            return if (input.isNullOrEmpty()) "" else {
                val selectList = mutableCategoryList.value?.filter { it.id == input }
                if (!selectList.isNullOrEmpty()) {
                    selectList.first().name ?: ""
                } else {
                    ""
                }
            }
        }
    }

    /**
     * Example: a live id of "" with previousId "3" gives "3". If both are empty and the list's
     * first id is "1", it gives "1". An empty list gives "".
     */
    fun getSelectId(): String {
        return when {
            !mutableSelectId.value.isNullOrEmpty() -> mutableSelectId.value.orEmpty()
            previousId.isNotEmpty() -> previousId
            !mutableCategoryList.value.isNullOrEmpty() -> mutableCategoryList.value?.first()?.id.orEmpty()
            else -> ""
        }
    }

    fun isEmpty(): Boolean {
        return mutableCategoryList.value.isNullOrEmpty()
    }

    /**
     * Ignores previousId and the list, so it can be false while getSelectId still returns an id.
     */
    fun isSelected(): Boolean {
        return !mutableSelectId.value.isNullOrEmpty()
    }

    fun setSelectId(id: String) {
        mutableSelectId.value = id
        previousId = id
        FocusCache.setFocusSelectId(id)
    }

    fun update(response: List<CategoryListItem>) {
        mutableCategoryList.value?.let {
            it.clear()
            it.addAll(response)
        }
        mutableCategoryList.notifyObserver()
    }


    /**
     * Updates the list before selecting, so the mapped names look up the id in the new list.
     * Passing "" clears the selection.
     */
    fun setCategory(list: List<CategoryListItem>, previousId: String) {
        this.previousId = previousId
        update(list)
        setSelectId(previousId)
    }
}
