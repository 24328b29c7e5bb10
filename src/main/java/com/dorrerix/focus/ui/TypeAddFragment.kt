/*
 * Lets the user name a category, either adding a new one or renaming an existing one, depending on
 * whether the navigation argument carries a CategoryListItem. The trimmed text goes to
 * TypeAddViewModel. When its navigateToFinish LiveData fires, the screen hides the keyboard and
 * goes back.
 */
package com.dorrerix.focus.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.util.hideKeyboard
import app.viewmodel.TypeAddViewModel
import com.dorrerix.focus.R
import com.dorrerix.focus.ui.base.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.fragment_type_add.*

class TypeAddFragment : BaseFragment() {
    private val viewModel: TypeAddViewModel by viewModels()
    private val args: TypeAddFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_type_add, container, false)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).titleBar(title_bar).statusBarDarkFont(true).init()
    }

    override fun initViews() {
        super.initViews()
        val item = args.categoryItem
        // An item switches the title and the prefilled text to renaming; without one, the layout's
        // own title and an empty field stay.
        if (item != null) {
            tv_title.text = "重命名分类"
            edit_text.setText(item.name)
        }
        tv_back.setOnClickListener {
            // Both leaving paths, back and finish, hide the keyboard first so it does not stay
            // open over the previous screen.
            edit_text.hideKeyboard()
            findNavController().navigateUp()
        }
        tv_finish.setOnClickListener {
            val name = edit_text.text.toString().trim()
            // With no item a new category is added; with one, that category is renamed.
            if (item == null) viewModel.add(name) else viewModel.update(name, item)
        }
    }

    override fun initObservers() {
        super.initObservers()
        observeLoading(viewModel.isLoading)
        viewModel.navigateToFinish.observe(viewLifecycleOwner) {
            edit_text.hideKeyboard()
            findNavController().navigateUp()
        }
    }
}
