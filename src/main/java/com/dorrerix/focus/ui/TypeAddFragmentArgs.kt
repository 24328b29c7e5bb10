/*
 * Carries the optional category to rename between screens, as a Serializable under the key
 * categoryItem in a Bundle.
 */
package com.dorrerix.focus.ui

import android.os.Bundle
import androidx.navigation.NavArgs
import com.dorrerix.focus.model.CategoryListItem

data class TypeAddFragmentArgs(
    val categoryItem: CategoryListItem? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putSerializable("categoryItem", this.categoryItem)
        return result
    }

    companion object {
        /**
         * A missing key gives the default, null: add a category instead of renaming one.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): TypeAddFragmentArgs {
            // The class loader is set before reading so the bundle can rebuild the
            // CategoryListItem it holds.
            bundle.setClassLoader(TypeAddFragmentArgs::class.java.classLoader)
            return TypeAddFragmentArgs(bundle.getSerializable("categoryItem") as CategoryListItem?)
        }
    }
}
