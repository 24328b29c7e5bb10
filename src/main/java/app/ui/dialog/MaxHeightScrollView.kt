/*
 * A ScrollView that caps its measured height at maxHeight, so shorter content sizes itself while
 * taller content scrolls inside the cap.
 */
package app.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class MaxHeightScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {
    /**
     * Starts at 0, which caps the view at zero height until a caller sets it.
     */
    var maxHeight = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        // 高度上限取 maxHeight
        heightMeasureSpec =
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) // 注意这里，使用AT_MOST模式
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
