/*
 * Lists the user's categories for editing, with rename and delete on each row and an add button.
 * The list comes from the shared CategoryListStore, not from the view model, so a category added
 * or renamed on the TypeAdd screen shows here on return. Deleting goes through TypeEditViewModel,
 * whose loading LiveData drives the loading dialog.
 */
package com.dorrerix.focus.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.focus.state.CategoryListStore
import app.ui.directions.TypeEditFragmentDirections
import app.util.ItemListAdapter
import app.viewmodel.TypeEditViewModel
import com.dorrerix.focus.R
import com.dorrerix.focus.model.CategoryListItem
import com.dorrerix.focus.ui.base.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.fragment_type_edit.*
import kotlinx.android.synthetic.main.item_type_edit.view.*

class TypeEditFragment : BaseFragment() {
    private val viewModel: TypeEditViewModel by viewModels()
    // Each row's buttons are wired with the item passed in for that row, so they act on the
    // category the row shows.
    private val adapter = ItemListAdapter<CategoryListItem>(R.layout.item_type_edit) { view, item ->
        view.tv_name.text = item.name
        // Rename opens TypeAdd with the item, which puts that screen into renaming mode; the add
        // button passes null instead.
        view.tv_rename.setOnClickListener { findNavController().navigate(TypeEditFragmentDirections.actionToTypeAdd(item)) }
        view.tv_delete.setOnClickListener { viewModel.deleteCategory(item) }
    }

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
        }
    }
}
