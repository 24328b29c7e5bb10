/*
 * A RecyclerView adapter with one view type: each row is inflated from one layout into a BaseVH
 * and handed, with its item, to the bind lambda.
 */
package app.util

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows [items] as one [layoutRes] view each, filled by [bind]; setting the items redraws the list.
 */
class ItemListAdapter<T>(@LayoutRes private val layoutRes: Int, private val bind: (View, T) -> Unit) :
    RecyclerView.Adapter<BaseVH>() {
    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BaseVH(parent.inflate(layoutRes))

    /**
     * Runs for fresh and recycled views alike, so bind must set every field it touches.
     */
    override fun onBindViewHolder(holder: BaseVH, position: Int) = bind(holder.itemView, items[position])
}
