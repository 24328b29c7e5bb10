/*
 * Runs initViews and then initObservers once the view exists, and caches findViewById lookups
 * until the view is destroyed. It also reflects a loading flag, often fed from LiveData, in a
 * lazily built LoadingDialog.
 */
package com.dorrerix.focus.ui.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dorrerix.focus.util.observable
import app.ui.dialog.LoadingDialog

@Suppress("unused")
open class BaseDialogFragment : DialogFragment() {
    private var viewCache: HashMap<Int, View?>? = null
    var isLoading: Boolean by observable(false) {
        // The isShowing checks mean a repeated true or false value does nothing.
        if (it && !loadingDialog.isShowing) {
            loadingDialog.show()
        } else if (!it && loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }
    /**
     * Built on first use, which needs the fragment attached, since requireContext throws
     * otherwise.
     */
    private val loadingDialog by lazy { LoadingDialog(requireContext()) }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    open fun findCachedViewById(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        // A null entry, including an earlier miss, triggers a new lookup; with no view yet it
        // returns null and caches nothing.
        if (viewCache!![id] == null) {
            viewCache!![id] = (view ?: return null).findViewById(id)
        }
        return viewCache!![id]
    }

    open fun initViews() = Unit
    open fun initObservers() = Unit

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views from the destroyed hierarchy, so a recreated view is looked up again.
        clearViewCache()
    }

    fun observeLoading(isLoading: LiveData<Boolean>) {
        // viewLifecycleOwner exists only after the view is created, so call this from
        // initObservers or later.
        isLoading.observe(viewLifecycleOwner, Observer {
            this.isLoading = it
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initObservers()
    }

}
