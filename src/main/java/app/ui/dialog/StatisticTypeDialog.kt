package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.focus.state.CategoryListStore
import app.util.BaseVH
import app.util.inflate
import com.dorrerix.focus.R
import com.dorrerix.focus.model.CategoryListItem
import com.dorrerix.focus.ui.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_statistic_type.*
import kotlinx.android.synthetic.main.item_category.view.*

class StatisticTypeDialog : BaseDialogFragment() {
    private val adapter = CategoryAdapter {
        CategoryListStore.setSelectedItem(it)
        dismiss()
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
            adapter.items = it
            adapter.notifyDataSetChanged()
        }
    }

    private class CategoryAdapter(val onClick: (CategoryListItem) -> Unit) : RecyclerView.Adapter<BaseVH>() {
        var items: List<CategoryListItem> = emptyList()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BaseVH(parent.inflate(R.layout.item_category))

        override fun onBindViewHolder(holder: BaseVH, position: Int) {
            val item = items[position]
            holder.itemView.tv_name.text = item.name
            holder.itemView.setOnClickListener { onClick(item) }
        }
    }
}
