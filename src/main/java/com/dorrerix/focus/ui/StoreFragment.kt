/*
 * Shows the store: a list of characters and a list of backgrounds fed by StoreViewModel's
 * LiveData, plus the user's seed count. Both lists use one row layout built by storeAdapter and
 * differ only in what a click does. A click goes to the view model, and the view model's next
 * emission replaces the adapter's items. BaseFragment binds the views in initViews before
 * initObservers runs, so the observers can write into them.
 */
package com.dorrerix.focus.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.util.ImageLoaders
import app.util.ItemListAdapter
import app.viewmodel.StoreViewModel
import com.dorrerix.focus.R
import com.dorrerix.focus.model.StoreResponse
import com.dorrerix.focus.ui.base.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.fragment_store.*
import kotlinx.android.synthetic.main.item_store.view.*

class StoreFragment : BaseFragment() {
    // viewModels() scopes the view model to this fragment, so it outlives the view but not the
    // fragment.
    private val viewModel: StoreViewModel by viewModels()
    // A locked item is unlocked, an unlocked one is chosen; the one in use stays as it is.
    private val characterAdapter = storeAdapter {
        if (!it.unlocked) viewModel.unlockCharacter(it) else if (!it.inUse) viewModel.chooseCharacter(it)
    }
    private val backgroundAdapter = storeAdapter {
        if (!it.unlocked) viewModel.unlockBackground(it) else if (!it.inUse) viewModel.chooseBackground(it)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_store, container, false)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).titleBar(title_bar).statusBarDarkFont(true).init()
    }

    override fun initViews() {
        super.initViews()
        tv_back.setOnClickListener {
            findNavController().navigateUp()
        }
        rv_characters.adapter = characterAdapter
        rv_backgrounds.adapter = backgroundAdapter
    }

    override fun initObservers() {
        super.initObservers()
        observeLoading(viewModel.isLoading)
        viewModel.seedCount.observe(viewLifecycleOwner) {
            tv_seed.text = "种子：$it"
        }
        viewModel.characters.observe(viewLifecycleOwner) {
            characterAdapter.items = it
        }
        viewModel.backgrounds.observe(viewLifecycleOwner) {
            backgroundAdapter.items = it
        }
    }

    // Builds one list adapter for the item_store row; both store lists share this binding and pass
    // in only their click handler.
    private fun storeAdapter(onClick: (StoreResponse) -> Unit) = ItemListAdapter<StoreResponse>(R.layout.item_store) { view, item ->
        ImageLoaders.getInstance().load(item.icon, view.iv_icon)
        // inUse is checked before unlocked, so an item in use shows the in-use label even though
        // it is also unlocked. A locked item shows its cost in seeds; for example, cost 20 gives a
        // label that starts with 20.
        view.tv_state.text = when {
            item.inUse -> "使用中"
            item.unlocked -> "使用"
            else -> "${item.cost} 种子解锁"
        }
        view.setOnClickListener { onClick(item) }
    }
}
