/*
 * Lets the user pick one of three characters. The view model supplies the character list, the
 * current choice and its index. The fragment mirrors these as three thumbnails, a large preview
 * and one highlighted slot. Tapping a thumbnail calls selectCharacter with its slot index and logs
 * an analytics event. The confirm button calls confirm, and a navigateToHome emission from the
 * view model moves the user to the home destination.
 */
package com.dorrerix.focus.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.util.ImageLoaders
import app.viewmodel.SelectCharacterViewModel
import com.umeng.analytics.MobclickAgent
import com.dorrerix.focus.R
import com.dorrerix.focus.ui.base.BaseFragment
import androidx.navigation.fragment.findNavController
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.fragment_select_character.*

class SelectCharacterFragment : BaseFragment() {

    private val viewModel: SelectCharacterViewModel by viewModels()

    override fun initObservers() {
        super.initObservers()
        observeLoading(viewModel.isLoading)
        viewModel.navigateToHome.observe(viewLifecycleOwner, Observer {
            // The navigation uses an action id, so it works only while the current destination
            // defines that action.
            findNavController().navigate(R.id.action_selectCharacter_dest_to_home_dest)
        })
        // A list with fewer than three entries is ignored and leaves the thumbnails as they were.
        // Entries after the third are never shown.
        viewModel.characters.observe(viewLifecycleOwner, Observer { appearances ->
            if (appearances.size < 3) {
                return@Observer
            }
            ImageLoaders.getInstance().load(appearances[0].icon, iv_character_1)
            ImageLoaders.getInstance().load(appearances[1].icon, iv_character_2)
            ImageLoaders.getInstance().load(appearances[2].icon, iv_character_3)
        })
        // A null selection passes a null icon to the loader for the large preview.
        viewModel.selectCharacter.observe(viewLifecycleOwner, Observer{ appearance ->
            ImageLoaders.getInstance().load(appearance?.icon, iv_character)
        })
        // Exactly one of the three layers gets the highlight drawable, and the other two lose
        // their background because resource 0 clears it. Any index outside 0..2 leaves all three
        // backgrounds unchanged.
        viewModel.selectIndex.observe(viewLifecycleOwner, Observer{ index ->
            when (index) {
                0 -> {
                    layer_character_1.setBackgroundResource(R.drawable.select_character_bg)
                    layer_character_2.setBackgroundResource(0)
                    layer_character_3.setBackgroundResource(0)
                }
                1 -> {
                    layer_character_1.setBackgroundResource(0)
                    layer_character_2.setBackgroundResource(R.drawable.select_character_bg)
                    layer_character_3.setBackgroundResource(0)
                }
                2 -> {
                    layer_character_1.setBackgroundResource(0)
                    layer_character_2.setBackgroundResource(0)
                    layer_character_3.setBackgroundResource(R.drawable.select_character_bg)
                }
            }
        })
    }

    override fun initViews() {
        super.initViews()
        // Slot indices 0..2 must match the appearances positions and the highlight cases in the
        // selectIndex observer.
        iv_character_1.setOnClickListener {
            viewModel.selectCharacter(0)
            // The analytics event is sent after the selection call, with an event id that is fixed
            // for each slot.
            MobclickAgent.onEvent(requireContext(), "New_user_select_image-Image_1")
        }
        iv_character_2.setOnClickListener {
            viewModel.selectCharacter(1)
            MobclickAgent.onEvent(requireContext(), "New_User_Choice_Image-Image_2")
        }
        iv_character_3.setOnClickListener {
            viewModel.selectCharacter(2)
            MobclickAgent.onEvent(requireContext(), "New_User_Choice_Image-Image_3")
        }
        tv_confirm.setOnClickListener {
            // Confirming hands off to the view model. Navigation happens only when navigateToHome
            // emits.
            viewModel.confirm()
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_character, container, false)
    }

}
