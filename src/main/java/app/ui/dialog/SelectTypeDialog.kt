/*
 * Lists CategoryManager's categories as SelectTypeItemView rows, marking the row whose id equals
 * the selected id. Tapping a row makes it the selection, notifies the optional callback and closes
 * the dialog. tv_add navigates with a null category.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.focus.state.CategoryManager
import com.dorrerix.focus.R
import com.dorrerix.focus.interfaces.callback.SelectTypeDialogCallback
import com.dorrerix.focus.ui.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_select_type.*

class SelectTypeDialog : BaseDialogFragment() {

    // Null when no "callback" argument was passed, and then a selection is not reported.
    private val callback by lazy { arguments?.getSerializable("callback") as SelectTypeDialogCallback? }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_select_type, container, false)
    }

    override fun initViews() {
        super.initViews()
        tv_add.setOnClickListener {
            findNavController().navigate(SelectTypeDialogDirections.actionWithCategory(null))
        }
    }

    override fun initObservers() {
        super.initObservers()
        CategoryManager.categoryList.observe(viewLifecycleOwner) { list ->
            ll_types.removeAllViews()
            list.forEach { item ->
                ll_types.addView(SelectTypeItemView(requireContext()).apply {
                    bind(item, item.id == CategoryManager.getSelectId())
                    setOnClickListener {
                        // Stored before the callback runs, so the callback reads the new
                        // selection. A null id is stored as an empty string.
                        CategoryManager.setSelectId(item.id.orEmpty())
                        callback?.selectTypeDialogFinish()
                        dismiss()
                    }
                })
            }
        }
    }
}
