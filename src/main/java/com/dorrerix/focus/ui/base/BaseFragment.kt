/*
 * Base of the app's fragments. Once the view exists, it runs status bar setup, view setup and
 * observer setup in a fixed order. It also turns a view model's loading LiveData into one shared
 * loading dialog. Subclasses override the three init hooks and call observeLoading from
 * initObservers.
 */
package com.dorrerix.focus.ui.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.ui.dialog.LoadingDialog
import app.util.UserSession
import com.dorrerix.focus.util.observable
import repository.UserRepository

open class BaseFragment : Fragment() {
    /**
     * Each assignment is checked against the dialog's own state, so repeated true or false values
     * neither show a second dialog nor dismiss one that is not showing.
     */
    var isLoading: Boolean by observable(false) {
        if (it && !loadingDialog.isShowing) {
            loadingDialog.show()
        } else if (!it && loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }
    /**
     * Lazy, so the dialog is created with the context only when loading is first set.
     */
    private val loadingDialog by lazy { LoadingDialog(requireContext()) }

    open fun initImmersionBar() = Unit
    open fun initViews() = Unit
    open fun initObservers() = Unit

    /**
     * Uses viewLifecycleOwner, so call it only after the view exists, for example from
     * initObservers.
     */
    fun observeLoading(isLoading: LiveData<Boolean>) {
        isLoading.observe(viewLifecycleOwner, Observer {
            this.isLoading = it
        })
    }

    /**
     * Makes the shared UserRepository read and write the rows of this user.
     */
    fun loadUserInfo(userId: String) {
        UserSession.userId = userId
        UserRepository.getInstance(requireContext()).loadUserId()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The status bar needs the view, and views are set up before observers so observers can
        // use them.
        initImmersionBar()
        initViews()
        initObservers()
    }
}
