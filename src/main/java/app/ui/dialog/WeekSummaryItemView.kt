/*
 * A ConstraintLayout row that inflates week_summary_item_layout into itself and shows one
 * category's weekly focus: the name, the focus time formatted into a minutes string, and a
 * progress bar sized by the caller.
 */
package app.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.getStringById
import app.util.setWidth
import com.dorrerix.focus.R
import com.dorrerix.focus.model.FocusTimeByCategoryItem
import kotlinx.android.synthetic.main.week_summary_item_layout.view.*

class WeekSummaryItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // Inflating with this as root attaches the views here, so the synthetic ids used in bind
        // resolve on this view.
        View.inflate(context, R.layout.week_summary_item_layout, this)
    }

    fun bind(data: FocusTimeByCategoryItem, width: Int) {
        tv_name.text = data.categoryName
        tv_time.text = String.format(getStringById(R.string.week_item_minutes), data.focusTime)
        // The width is applied as given; bind never scales it against focusTime.
        progress_view.setWidth(width)
    }
}
