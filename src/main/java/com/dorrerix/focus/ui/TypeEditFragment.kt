package com.dorrerix.focus.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.focus.state.CategoryListStore
import app.ui.directions.TypeEditFragmentDirections
import app.util.BaseVH
import app.util.inflate
import app.viewmodel.TypeEditViewModel
import com.dorrerix.focus.R
import com.dorrerix.focus.model.CategoryListItem
import com.dorrerix.focus.ui.base.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.fragment_type_edit.*
import kotlinx.android.synthetic.main.item_type_edit.view.*

class TypeEditFragment : BaseFragment() {
    private val viewModel: TypeEditViewModel by viewModels()
    private val adapter = TypeAdapter(
        onRename = { findNavController().navigate(TypeEditFragmentDirections.actionToTypeAdd(it)) },
        onDelete = { viewModel.deleteCategory(it) }
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_type_edit, container, false)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).titleBar(title_bar).statusBarDarkFont(true).init()
    }

    override fun initViews() {
        super.initViews()
        tv_back.setOnClickListener {
            findNavController().navigateUp()
        }
        tv_add.setOnClickListener {
            findNavController().navigate(TypeEditFragmentDirections.actionToTypeAdd(null))
        }
        recycler_view.adapter = adapter
    }

    override fun initObservers() {
        super.initObservers()
        observeLoading(viewModel.isLoading)
        CategoryListStore.categoryList.observe(viewLifecycleOwner) { list ->
            // The summary entry (no id) is not a category of its own, so it is not edited here.
            adapter.items = list.filter { it.id != null }
            adapter.notifyDataSetChanged()
        }
    }

    private class TypeAdapter(
        val onRename: (CategoryListItem) -> Unit,
        val onDelete: (CategoryListItem) -> Unit
    ) : RecyclerView.Adapter<BaseVH>() {
        var items: List<CategoryListItem> = emptyList()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BaseVH(parent.inflate(R.layout.item_type_edit))

        override fun onBindViewHolder(holder: BaseVH, position: Int) {
            val item = items[position]
            holder.itemView.tv_name.text = item.name
            holder.itemView.tv_rename.setOnClickListener { onRename(item) }
            holder.itemView.tv_delete.setOnClickListener { onDelete(item) }
        }
    }
}
