/*
 * A dialog that sends the trimmed name from et_name to TypeAddViewModel and shows isLoading
 * through observeLoading. When navigateToFinish fires, it notifies the optional callback and
 * closes.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.viewmodel.TypeAddViewModel
import com.dorrerix.focus.R
import com.dorrerix.focus.interfaces.callback.AddTypeDialogCallback
import com.dorrerix.focus.ui.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_add_type.*

class AddTypeDialog : BaseDialogFragment() {

    private val viewModel by viewModels<TypeAddViewModel>()

    // Read once from the "callback" Serializable argument. It is null when absent, and then
    // closing notifies no one.
    private val callback by lazy { arguments?.getSerializable("callback") as AddTypeDialogCallback? }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_add_type, container, false)
    }

    override fun initViews() {
        super.initViews()
        tv_confirm.setOnClickListener {
            viewModel.add(et_name.text.toString().trim())
        }
    }

    override fun initObservers() {
        super.initObservers()
        observeLoading(viewModel.isLoading)
        // Tied to viewLifecycleOwner, so events arriving after the view is destroyed are not
        // delivered.
        viewModel.navigateToFinish.observe(viewLifecycleOwner) {
            callback?.addTypeDialogFinish()
            dismiss()
        }
    }
}
