/*
 * Kotlin extensions that switch and test View visibility, measure a view without parent limits,
 * resize it through its layout params, and read its screen position, children and margins.
 */
package app.util

import android.view.View
import android.view.ViewGroup

fun View.setVisible(visible: Boolean) {
    // False means GONE, not INVISIBLE, so the hidden view also gives up its space in the layout.
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.inVisible() {
    visibility = View.INVISIBLE
}

fun View.isGone() = visibility == View.GONE

fun View.isInVisible() = visibility == View.INVISIBLE

fun View.isVisible() = visibility == View.VISIBLE

fun View.myMeasure() {
    // (1 shl 30) - 1 is the largest size a MeasureSpec holds; AT_MOST lets the view take its
    // natural size up to that.
    val w = View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1,  View.MeasureSpec.AT_MOST)
    val h = View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1,  View.MeasureSpec.AT_MOST)
    // Only fills measuredWidth and measuredHeight; the view is neither laid out nor positioned.
    measure(w, h)
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * layoutParams must be non-null; reassigning them makes the view lay out again.
 */
fun View.setHeight(height: Int) {
    val lp = layoutParams
    lp.height = height
    layoutParams = lp
}

fun View.setWidth(width: Int) {
    val lp = layoutParams
    lp.width = width
    layoutParams = lp
}

/**
 * Float and Double overloads truncate toward zero, so 10.9 becomes 10.
 */
fun View.setHeight(height: Float) = setHeight(height.toInt())

fun View.setWidth(width: Float) = setWidth(width.toInt())

fun View.setWidth(width: Double) = setWidth(width.toInt())

fun View.getTopOnScreen(): Int {
    val location = IntArray(2)
    getLocationOnScreen(location)
    // Index 1 of the location array is the y coordinate.
    return location[1]
}

fun ViewGroup.getChildren(): List<View> {
    // A snapshot: children added or removed later are not reflected in the returned list.
    val views = ArrayList<View>(childCount)
    for (index in 0 until childCount) {
        views.add(getChildAt(index))
    }
    return views
}

fun View.setMargins(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    // Throws ClassCastException unless the parent supplies MarginLayoutParams.
    with(layoutParams as ViewGroup.MarginLayoutParams) {
        setMargins(left, top, right, bottom)
        // Reassigning the params is what makes the view lay out again with the new margins.
        layoutParams = this
    }
}
