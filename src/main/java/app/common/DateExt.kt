/*
 * Kotlin extensions that turn epoch milliseconds into Calendars, day checks and Chinese-style date
 * labels, all in the default time zone and locale.
 */
package app.common

import app.util.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar

fun Long.toCalendar(): Calendar = Calendar.getInstance().apply { timeInMillis = this@toCalendar }

/**
 * 1-based: January gives 1.
 */
fun Calendar.getMonth(): Int = get(Calendar.MONTH) + 1

fun Long.isToday(): Boolean = DateUtils.isSameDay(this, System.currentTimeMillis())

fun Long.isYesterday(): Boolean =
    DateUtils.isSameDay(this, Calendar.getInstance().apply { add(Calendar.DATE, -1) }.timeInMillis)

fun Long.formatYearMonthDay(): String = SimpleDateFormat("yyyy年M月d日").format(this)

/**
 * Monday to Sunday of the week holding this time, e.g. "3.4-3.10".
 */
fun Long.formatWeekRange(): String {
    val calendar = toCalendar()
    // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (d + 5) % 7 is the number of days since
    // Monday. Wednesday (4) steps back 2 days, and Sunday (1) steps back 6.
    calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7))
    val monday = calendar.timeInMillis
    calendar.add(Calendar.DATE, 6)
    val format = SimpleDateFormat("M.d")
    return format.format(monday) + "-" + format.format(calendar.timeInMillis)
}

fun Long.formatYearMonth(): String = SimpleDateFormat("yyyy年M月").format(this)

fun Long.formatYear(): String = SimpleDateFormat("yyyy年").format(this)
