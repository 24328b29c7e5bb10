/*
 * Shows the paged message list from MessageViewModel and asks for the next page when the list
 * reaches its bottom while hasNext is true. An empty-state label follows the noData flag, and the
 * loading flag goes to observeLoading.
 */
package com.dorrerix.focus.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.util.ItemListAdapter
import app.util.setVisible
import app.viewmodel.MessageViewModel
import com.dorrerix.focus.R
import com.dorrerix.focus.model.MessageEntity
import com.dorrerix.focus.ui.base.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.fragment_message.*
import kotlinx.android.synthetic.main.item_message.view.*

class MessageFragment : BaseFragment() {
    private val viewModel: MessageViewModel by viewModels()
    private val adapter = ItemListAdapter<MessageEntity>(R.layout.item_message) { view, item ->
        view.tv_content.text = item.content
    }
    // The list size at which the last page was asked for, so one end of the list asks only once.
    private var requestedAt = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_message, container, false)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).titleBar(title_bar).statusBarDarkFont(true).init()
    }

    override fun initViews() {
        super.initViews()
        tv_back.setOnClickListener {
            findNavController().navigateUp()
        }
        recycler_view.adapter = adapter
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // itemCount is items.size, the rows loaded so far.
                val size = adapter.itemCount
                // A false canScrollVertically(1) means the bottom is reached. With 20 rows, the
                // first bottom hit sets requestedAt to 20 and loads; later hits wait until the
                // list grows past 20.
                if (size > requestedAt && viewModel.hasNext.value == true && !recyclerView.canScrollVertically(1)) {
                    requestedAt = size
                    viewModel.loadMore()
                }
            }
        })
    }

    override fun initObservers() {
        super.initObservers()
        observeLoading(viewModel.isLoading)
        viewModel.datas.observe(viewLifecycleOwner) {
            // Each emission replaces the whole list, so the view model must hand over all loaded
            // rows, not just the new page.
            adapter.items = it
        }
        viewModel.noData.observe(viewLifecycleOwner) {
            // Shows the empty label when true and removes it with GONE when false.
            tv_empty.setVisible(it)
        }
    }
}
