/*
 * A custom view that draws one dot per TIME_STAGES entry, joined by a horizontal line, and colours
 * each dot and the segment leading into it green or grey.
 */
package app.ui.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.util.TIME_STAGES
import com.dorrerix.focus.R

/**
 * The five grass stages as dots on a line; the stages the given focus seconds reach are green.
 */
class HandbookProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val reachedPaint = Paint().apply {
        color = Color.parseColor("#73CC92")
        strokeWidth = resources.getDimension(R.dimen.dp4)
        isAntiAlias = true
    }
    private val otherPaint = Paint().apply {
        color = Color.parseColor("#D8D8D8")
        strokeWidth = resources.getDimension(R.dimen.dp4)
        isAntiAlias = true
    }

    private var reached = 0

    fun setProgress(progress: Int) {
        // Counts thresholds at or below progress, so TIME_STAGES need not be sorted. A count of 3
        // colours dots 0 to 2.
        reached = TIME_STAGES.count { it <= progress }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For example, a 500x40 view with five stages gives radius min(40, 500 / 5) / 4 = 10 and
        // step (500 - 20) / 4 = 120, so the dots sit at 10, 130 and so on up to 490.
        val radius = minOf(height, width / TIME_STAGES.size) / 4f
        val step = (width - radius * 2) / (TIME_STAGES.size - 1)
        val y = height / 2f
        for (i in TIME_STAGES.indices) {
            val x = radius + i * step
            // The segment leading into dot i takes dot i's colour.
            if (i > 0) canvas.drawLine(x - step, y, x, y, if (i < reached) reachedPaint else otherPaint)
            canvas.drawCircle(x, y, radius, if (i < reached) reachedPaint else otherPaint)
        }
    }
}
