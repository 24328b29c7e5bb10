/*
 * Lists CategoryListStore's categories. Tapping one stores it as the selected item and closes the
 * dialog, while tv_edit follows actionToTypeEdit.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.focus.state.CategoryListStore
import app.util.ItemListAdapter
import com.dorrerix.focus.R
import com.dorrerix.focus.model.CategoryListItem
import com.dorrerix.focus.ui.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_statistic_type.*
import kotlinx.android.synthetic.main.item_category.view.*

class StatisticTypeDialog : BaseDialogFragment() {
    // Created with the fragment, before any view exists. The binder sets each row's name and click
    // handler when the row is bound.
    private val adapter = ItemListAdapter<CategoryListItem>(R.layout.item_category) { view, item ->
        view.tv_name.text = item.name
        view.setOnClickListener {
            CategoryListStore.setSelectedItem(item)
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_statistic_type, container, false)
    }

    override fun initViews() {
        recycler_view.adapter = adapter
        tv_edit.setOnClickListener {
            findNavController().navigate(StatisticTypeDialogDirections.actionToTypeEdit())
        }
    }

    override fun initObservers() {
        CategoryListStore.categoryList.observe(viewLifecycleOwner) {
            // Each emission replaces the adapter's whole item list.
            adapter.items = it
        }
    }
}
