/*
 * Draws a bar chart of integer values. It has six horizontal grid lines, value labels on the left
 * and period labels below, and it reports the touched column's value to a listener. setData stores
 * the values, period type and month, sizes the position array and computes column and gap widths,
 * then requests a redraw. onDraw derives the maximum, lays out each column, records its centre x
 * in positionArray and paints it. Touch handling reads those centres to pick the nearest column,
 * so a draw must follow setData before touches resolve.
 */
package com.dorrerix.focus.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dorrerix.focus.R
import app.model.TimeRange
import app.util.ScreenUtils
import app.util.getStringById
import app.util.lazyNone
import kotlin.math.abs

class StatisticChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Receives the centre x and top y of the selected column with its formatted total, and is told
     * to hide when the finger lifts.
     */
    interface OnShowInfoListener {
        fun showInfo(x: Float, y: Float, info: String)
        fun hideInfo()
    }

    var showInfoListener: OnShowInfoListener? = null

    private val linePaint: Paint by lazyNone {
        Paint().apply {
            color = Color.parseColor("#D8D8D8")
            strokeWidth = resources.getDimension(R.dimen.dp1)
            isAntiAlias = true
        }
    }

    private val textPaint: Paint by lazyNone {
        Paint().apply {
            color = Color.parseColor("#18162A")
            textSize = resources.getDimension(R.dimen.dp11)
            isAntiAlias = true
        }
    }

    private val columnPaint: Paint by lazyNone {
        Paint().apply {
            color = Color.parseColor("#73CC92")
            isAntiAlias = true
        }
    }

    /**
     * Spacing between grid lines; the grid runs from lineTopMargin down to lineTopMargin + 5 *
     * lineSpace.
     */
    private val lineSpace = resources.getDimension(R.dimen.dp36)
    private val lineTopMargin = resources.getDimension(R.dimen.dp12)
    private val lineLeftMargin = resources.getDimension(R.dimen.dp40)
    private val lineRightMargin = resources.getDimension(R.dimen.dp18)

    private var columnSpaceWidth = 0f
    private var columnWidth = 0f
    private val columnMargin = resources.getDimension(R.dimen.dp5)

    /**
     * Column layout is based on the screen width minus both margins, while the grid lines end at
     * the view's width minus lineRightMargin.
     */
    private val lineWidth = ScreenUtils.getScreenWidth(context) - lineLeftMargin - lineRightMargin
    /**
     * Every column is at least this tall, so zero values still show a stub.
     */
    private val minHeight = resources.getDimension(R.dimen.dp5)

    /**
     * Column count; setData replaces it with the data size.
     */
    private var size = 24

    private val dataList = arrayListOf<Int>()

    /**
     * Recomputed on every draw by drawLeftText; both the bar heights and the left labels scale
     * against it.
     */
    private var maxValue = 0

    private var statisticType = TimeRange.Daily //统计类型

    private val weekStrArray: Array<String> = arrayOf(
        getStringById(R.string.week_1),
        getStringById(R.string.week_2),
        getStringById(R.string.week_3),
        getStringById(R.string.week_4),
        getStringById(R.string.week_5),
        getStringById(R.string.week_6),
        getStringById(R.string.week_7)
    )

    private var month = 0

    private var touchedIndex = 0
    private var showClick = false

    /**
     * Centre x of each column, filled during onDraw and read by findInfoPos; null until setData
     * runs.
     */
    private var positionArray: FloatArray? = null

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (dataList.isEmpty()) return
        // 画横线
        for (i in 0..5) {
            val y = lineTopMargin + i * lineSpace
            canvas?.drawLine(lineLeftMargin, y, width - lineRightMargin, y, linePaint)
        }

        // 画左侧文字
        drawLeftText(canvas)

        // 画底部文字及柱形
        val lineSpace2Bottom = lineSpace * 4.5 // 直方图最大高度
        // Bottom grid line (i = 5) raised by 1 so the columns end on it. maxValue was set by
        // drawLeftText just before this loop, so that call must stay first.
        val lineBottom = lineTopMargin + 5 * lineSpace - 1
        for (i in 0 until size) {
            // 画底部文字
            val l = lineLeftMargin + columnMargin + i * (columnWidth + columnSpaceWidth)
            positionArray!![i] = l + columnWidth / 2
            drawBottomText(
                canvas,
                i,
                (l * 2 + columnWidth) / 2,
                lineBottom + resources.getDimension(R.dimen.dp13)
            )
            // The tallest value fills 4.5 spacings. For example, with max 90 a value of 45 gets
            // 2.25 spacings. When the maximum is 0, every column gets minHeight.
            val top: Float = if (maxValue == 0) {
                minHeight
            } else {
                (dataList[i].toFloat() / maxValue * lineSpace2Bottom).coerceAtLeast(minHeight.toDouble())
                    .toFloat()
            }
            val y = lineBottom - top
            // The gradient spans from this column's top to the grid bottom, so each column shows
            // the full colour range whatever its height. A new gradient is built per column, hence
            // the lint suppression.
            val shader = LinearGradient(
                0f,
                y,
                0f,
                lineBottom,
                Color.parseColor("#73CC92"),
                Color.parseColor("#01A4A1"),
                Shader.TileMode.CLAMP
            )

            // The selected column loses the shader and is painted in columnPaint's plain colour.
            // The listener is called again on each redraw while showClick holds.
            if (showClick && touchedIndex == i) {
                columnPaint.shader = null
                showInfoListener?.showInfo(
                    positionArray!![i],
                    y,
                    String.format(
                        getStringById(R.string.data_total_minutes),
                        dataList[i]
                    )
                )
            } else {
                columnPaint.shader = shader
            }
            // 画柱形
            canvas?.drawRect(l, y, l + columnWidth, lineBottom, columnPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Nothing is drawn before data arrives or for an empty list, so there is no column to pick.
        if (dataList.isEmpty()) return true
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops scrolling parents from taking over the rest of the gesture while a column
                // is being picked.
                parent.requestDisallowInterceptTouchEvent(true)
                val pos = findInfoPos(event.x)
                selectColumn(pos)
            }
            MotionEvent.ACTION_MOVE -> {
                val pos = findInfoPos(event.x)
                selectColumn(pos)
            }
            // Lifting ends the selection, and the redraw restores the gradient on every column.
            MotionEvent.ACTION_UP -> {
                showClick = false
                showInfoListener?.hideInfo()
                invalidate()
            }
        }
        return true
    }

    private fun selectColumn(index: Int) {
        touchedIndex = index
        showClick = true
        invalidate()
    }

    private fun drawBottomText(canvas: Canvas?, i: Int, x: Float, y: Float) {
        textPaint.textAlign = Paint.Align.CENTER
        when (statisticType) {
            TimeRange.Daily -> {
                // Daily view labels only hours 0, 6, 12, 18 and 23.
                if (i == 0 || i == 6 || i == 12 || i == 18 || i == 23) {
                    canvas?.drawText("$i", x, y, textPaint)
                }
            }
            TimeRange.Weekly -> {
                // Indexes weekStrArray directly, so weekly data may hold at most seven values.
                canvas?.drawText(weekStrArray[i], x, y, textPaint)
            }
            TimeRange.Monthly -> {
                // The first column shows month/1; columns 7, 15, 23 and the last show their
                // 1-based day.
                if (i == 0) {
                    canvas?.drawText("$month/1", x, y, textPaint)
                } else if (i == 7 || i == 15 || i == 23 || i == size - 1) {
                    canvas?.drawText("${i + 1}", x, y, textPaint)
                }
            }

            TimeRange.Yearly -> {
                canvas?.drawText("${i + 1}", x, y, textPaint)
            }
        }
    }

    private fun drawLeftText(canvas: Canvas?) {
        // onDraw has already returned for an empty list, so a maximum exists here; an all-zero
        // list yields 0 and no labels.
        maxValue = dataList.max() ?: 0
        if (maxValue == 0) {
            return
        }

        textPaint.textAlign = Paint.Align.RIGHT
        val x = lineLeftMargin - resources.getDimension(R.dimen.dp4)

        fun drawLabel(i: Int) {
            val y = lineTopMargin + i * lineSpace
            // Shifts the baseline so the text is vertically centred on the grid line.
            val baseline = y + abs(textPaint.ascent() + textPaint.descent()) / 2
            // Grid line i sits (5 - i) spacings above the bottom, and full bar height is 4.5
            // spacings, so its value is max * 2(5 - i) / 9. Example, max 90: i = 1 gives 80 and i
            // = 4 gives 20, truncated to an integer.
            val word = ((maxValue / 9F) * (2 * (5 - i))).toInt().toString()
            canvas?.drawText(word, x, baseline, textPaint)
        }


        if (maxValue <= 4) {
            drawLabel(1)
        } else {
            for (i in 1..4) {
                drawLabel(i)
            }
        }
    }

    private fun findInfoPos(x: Float): Int {
        // Relies on positionArray having been filled by onDraw, for data that is not empty. Returns
        // the column whose centre is nearest to x.
        if (x >= positionArray!![size - 1]) {
            return size - 1
        }

        if (x <= positionArray!![0]) {
            return 0
        }

        var pos = 0

        // Finds the first centre right of x; the two bounds checks guarantee pos is between 1 and
        // size - 1, so pos - 1 is valid.
        for (i in 0 until size) {
            if (x < positionArray!![i]) {
                pos = i
                break
            }
        }

        // Picks the nearer of the two neighbouring centres, and ties go to pos. Example: centres
        // 10 and 30 with x = 20 give 10 > 10, which is false, so the right column wins.
        return if (positionArray!![pos] - x > x - positionArray!![pos - 1]) {
            pos - 1
        } else {
            pos
        }
    }

    fun setData(data: List<Int>, type: TimeRange, month: Int = 0) {
        dataList.clear()
        dataList.addAll(data)
        statisticType = type
        this.month = month
        // Recreated to match the new data; its centres are filled on the next draw.
        positionArray = FloatArray(dataList.size)
        // Must be set before initColumnWidth, which reads it.
        size = data.size
        when (type) {
            TimeRange.Daily -> {
                initColumnWidth(4.5f, 8.5f)
            }
            TimeRange.Weekly -> {
                initColumnWidth(10f, 35f)

            }
            TimeRange.Monthly -> {
                initColumnWidth(2.5f, 7.5f)
            }

            TimeRange.Yearly -> {
                initColumnWidth(4.5f, 21.5f)

            }
        }
        invalidate()
    }

    /**
     * Splits the usable width into size columns and size - 1 gaps in the ratio columnF : spaceF so
     * that they fill it exactly. Daily with 24 columns: 4.5 * 23 + 8.5 * 24 = 307.5 units, so each
     * column gets 8.5 / 307.5 of lineWidth - 2 * columnMargin.
     */
    private fun initColumnWidth(spaceF: Float, columnF: Float) {
        val sumOfSpace: Float = spaceF * (size - 1)
        val sumOfColumn: Float = columnF * size
        val total = sumOfSpace + sumOfColumn

        columnSpaceWidth = (lineWidth - columnMargin * 2)/total * spaceF
        columnWidth = (lineWidth - columnMargin * 2)/total * columnF
    }
}
