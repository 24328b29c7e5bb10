/*
 * Runs the home screen. Buttons lead to the mine, message, store, setting, type-selection and
 * add-type destinations, while the category label and the message dot follow LiveData. Every
 * resume reloads the categories and runs any pending RouterUtils navigation. Sharing first renders
 * the whole fragment view into a PNG file and passes its path to the share destination. Both
 * category dialogs get the same RefreshCategory callback, which reapplies the current selection
 * when they finish.
 */
package com.dorrerix.focus.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.focus.state.CategoryManager
import app.ui.directions.HomeFragmentDirections
import app.util.BitmapUtils
import app.util.RouterUtils
import app.util.setVisible
import app.viewmodel.HomeViewModel
import com.gyf.immersionbar.ImmersionBar
import com.dorrerix.focus.R
import com.dorrerix.focus.interfaces.callback.AddTypeDialogCallback
import com.dorrerix.focus.interfaces.callback.SelectTypeDialogCallback
import com.dorrerix.focus.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_home.*
import java.io.File

class HomeFragment : BaseFragment() {

    /**
     * Scoped to this fragment, so the view model lives until the fragment itself is destroyed.
     */
    private val viewModel by viewModels<HomeViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .titleBar(top_view)
            .statusBarDarkFont(true)
            .init()
    }

    override fun initViews() {
        super.initViews()
        tv_mine.setOnClickListener { findNavController().navigate(HomeFragmentDirections.actionToMine()) }
        tv_message.setOnClickListener { findNavController().navigate(HomeFragmentDirections.actionToMessage()) }
        tv_store.setOnClickListener { findNavController().navigate(HomeFragmentDirections.actionToStore()) }
        tv_setting.setOnClickListener { findNavController().navigate(HomeFragmentDirections.actionToSetting()) }
        tv_type.setOnClickListener {
            // The callback travels in the navigation arguments and is called when the dialog
            // finishes.
            findNavController().navigate(HomeFragmentDirections.actionToSelectType(RefreshCategory))
        }
        tv_add_type.setOnClickListener {
            findNavController().navigate(HomeFragmentDirections.actionToAddType(RefreshCategory))
        }
        tv_share.setOnClickListener {
            // The image is drawn and written on the main thread during the click, before
            // navigating.
            findNavController().navigate(HomeFragmentDirections.actionToShare(saveHomeImage()))
        }
    }

    override fun initObservers() {
        super.initObservers()
        // onResume loads the categories into CategoryManager.
        observeLoading(viewModel.isLoading)
        CategoryManager.typeName.observe(viewLifecycleOwner) {
            tv_type.text = it
        }
        viewModel.showMessageDot().observe(viewLifecycleOwner) {
            // A true value shows the dot; false hides it with GONE.
            iv_red_dot_message.setVisible(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Each time home is shown: categories may have been renamed or deleted meanwhile.
        viewModel.loadCategories()
        // A navigation asked for while the app was not in front, e.g. the week summary.
        RouterUtils.doNavigationCallback()
    }

    /**
     * Draws the home view into a PNG in the cache folder and returns its path.
     */
    private fun saveHomeImage(): String {
        // ARGB_8888 takes four bytes a pixel, so a 1080 x 2340 view needs about 10.1 MB for this
        // bitmap.
        val bitmap = Bitmap.createBitmap(requireView().width, requireView().height, Bitmap.Config.ARGB_8888)
        // Draws the view tree itself, so the status bar and any dialog windows are not in the
        // image.
        requireView().draw(Canvas(bitmap))
        // A fixed name in the cache folder, so each share overwrites the previous image.
        val file = File(requireContext().cacheDir, "share_home.png")
        file.writeBytes(BitmapUtils.toPngBytes(bitmap, true))
        return file.absolutePath
    }

    /**
     * Holds no fragment, so the navigation Bundle stays serializable. Selecting again makes
     * CategoryManager map the name from the current list.
     */
    private object RefreshCategory : SelectTypeDialogCallback, AddTypeDialogCallback {
        override fun selectTypeDialogFinish() = CategoryManager.setSelectId(CategoryManager.getSelectId())

        override fun addTypeDialogFinish() = CategoryManager.setSelectId(CategoryManager.getSelectId())
    }
}
