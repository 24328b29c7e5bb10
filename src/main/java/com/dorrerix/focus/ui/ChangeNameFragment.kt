/*
 * Lets the user edit a nickname. The view model's nickName fills the text field, and the finish
 * button sends the trimmed text to changeName. When the view model emits navigateToBack, the
 * fragment hides the keyboard and pops back, the same as the back arrow does. A delete icon shows
 * only while the field holds text.
 */
package com.dorrerix.focus.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.util.hideKeyboard
import app.util.setVisible
import app.viewmodel.ChangeNameViewModel
import com.dorrerix.focus.R
import com.dorrerix.focus.ui.base.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.fragment_change_name.*

class ChangeNameFragment : BaseFragment() {

    private val viewModel: ChangeNameViewModel by viewModels()

    override fun initObservers() {
        super.initObservers()
        observeLoading(viewModel.isLoading)
        // Each emission replaces the field's whole content with the new nickname.
        viewModel.nickName.observe(viewLifecycleOwner){ nickName ->
            edit_text.setText(nickName)
        }
        viewModel.navigateToBack.observe(viewLifecycleOwner){
            // The keyboard is hidden before leaving so it does not stay open over the previous
            // screen.
            edit_text.hideKeyboard()
            findNavController().navigateUp()
        }
    }

    override fun initViews() {
        super.initViews()
        iv_back.setOnClickListener {
            edit_text.hideKeyboard()
            findNavController().navigateUp()
        }
        edit_text.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(editable: Editable?) {
                // This checks the raw text, not the trimmed text, so a field holding only spaces
                // still shows the delete icon.
                iv_delete.setVisible(edit_text.text.toString().isNotEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        iv_delete.setOnClickListener {
            // Setting empty text fires afterTextChanged, which then hides the delete icon.
            edit_text.setText("")
        }
        tv_finish.setOnClickListener {
            // Leading and trailing spaces are trimmed, so "  ab " is sent as "ab" and a blank
            // field is sent as "".
            viewModel.changeName(edit_text.text.toString().trim())
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .titleBar(tv_title)
            .statusBarDarkFont(true)
            .init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_change_name, container, false)
    }

}
