/*
 * An open RecyclerView view holder that adds nothing, for adapters to extend.
 */
package app.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseVH(view: View) : RecyclerView.ViewHolder(view)
