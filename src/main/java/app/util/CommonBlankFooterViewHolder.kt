/*
 * View holder for a blank footer: create inflates the footer layout into a new holder, and
 * setHeight or setWidth then resize its blank_view child.
 */
package app.util

import android.view.View
import android.view.ViewGroup
import com.dorrerix.focus.R

class CommonBlankFooterViewHolder(
    view: View
) : BaseVH(view) {

    companion object {
        fun create(parent: ViewGroup): CommonBlankFooterViewHolder {
            return CommonBlankFooterViewHolder(parent.inflate(R.layout.footer_common_blank))
        }
    }

    fun setHeight(height: Int) {
        // Looks blank_view up again on each call instead of keeping a reference.
        itemView.findViewById<View>(R.id.blank_view).setHeight(height)
    }

    fun setWidth(width: Int) {
        itemView.findViewById<View>(R.id.blank_view).setWidth(width)
    }
}
