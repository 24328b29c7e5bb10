/*
 * Row view for one category that shows its name and a check box whose state callers can set and
 * read.
 */
package app.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrerix.focus.R
import com.dorrerix.focus.model.CategoryListItem

class SelectTypeItemView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  init {
    // Inflates the row layout into this view so the lookups below find their children.
    inflate(context, R.layout.select_type_item_layout, this)
  }

  /**
   * Binding always overwrites the check state, so a row comes out unchecked unless isSelect is
   * passed as true.
   */
  fun bind(data: CategoryListItem, isSelect: Boolean = false) {
    findViewById<TextView>(R.id.tv_name).text = data.name
    findViewById<CheckBox>(R.id.check_box).isChecked = isSelect
  }

  fun isChecked() = findViewById<CheckBox>(R.id.check_box).isChecked

  fun setCheck(check: Boolean) {
    findViewById<CheckBox>(R.id.check_box).isChecked = check
  }
}
