/*
 * Holds the state of a focus statistics screen: a time range type, an anchor timestamp and an
 * offset counting periods away from the current one. selectType, moveToPrevious, moveToNext and
 * toToday change the anchor. That re-runs the currentTime mapping, which fetches statistics for
 * the anchor and the selected category and then formats the period label. Results land in
 * totalTime and the statisticData list. On creation it clears the selected category and loads the
 * category list, headed by a summary entry, into CategoryListStore.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.common.formatWeekRange
import app.common.formatYear
import app.common.formatYearMonth
import app.common.formatYearMonthDay
import app.common.getMonth
import app.common.isToday
import app.common.isYesterday
import app.common.toCalendar
import app.focus.state.CategoryListStore
import app.http.HttpBuilder
import app.model.TimeRange
import app.net.rx.BaseObserver
import app.util.getStringById
import app.util.notifyObserver
import com.dorrerix.focus.R
import com.dorrerix.focus.model.CategoryListItem
import com.dorrerix.focus.model.FocusStatistics
import java.util.Calendar

class StatisticViewModel(app: Application) : BaseViewModel(app) {
    private val typeData = MutableLiveData(TimeRange.Daily)
    private val totalTimeData = MutableLiveData<Int>()
    /**
     * One list object is cleared and refilled on every load rather than replaced, so an emission
     * has to be triggered explicitly afterwards.
     */
    private val statisticListData = MutableLiveData<MutableList<Int>>(mutableListOf())
    private val currentTimeData = MutableLiveData<Long>()
    private val positionData = MutableLiveData(0)//0:当前周期,-1:上一个周期，以此类推
    val type: LiveData<TimeRange> = typeData
    val totalTime: LiveData<Int> = totalTimeData
    val statisticData: LiveData<MutableList<Int>> = statisticListData
    init {
        //清空已选中的规划
        CategoryListStore.setSelectedItem(null)
        // Set in init, which runs before the mappings below are declared; they pick this value up
        // once observed.
        currentTimeData.value = System.currentTimeMillis()
        //加载当前所有规划
        loadCategories()
    }

    /**
     * True whenever the view is away from the current period. For example, one moveToPrevious
     * makes the offset -1 and shows it, and toToday resets it to 0 and hides it.
     */
    val showBackToToday: LiveData<Boolean> =
        Transformations.map(positionData, IsNonZeroFunction)
    /**
     * Loading happens as a side effect here, so statistics are fetched only while this LiveData
     * has an active observer, once per anchor change.
     */
    val currentTime: LiveData<String> = Transformations.map(currentTimeData) {
        loadStatistics()
        formatTime(getCurrentTimeMillis())
    }

    private fun loadCategories() {
        HttpBuilder("/focus/category/list")
            .getList(CategoryListItem::class.java)
            .subscribe(object : BaseObserver<List<CategoryListItem>>(this) {
                override fun onSuccess(items: List<CategoryListItem>) {
                    // The summary entry is inserted first so it sits at index 0, ahead of the
                    // fetched categories.
                    val summary = CategoryListItem(
                        getStringById(R.string.summary)
                    )
                    val list = mutableListOf<CategoryListItem>()
                    list.add(summary)
                    list.addAll(items)
                    CategoryListStore.replaceCategories(list)
                }
            })
    }
    fun loadStatistics() {
        val type = when (getCurrentType()) {
            TimeRange.Daily -> "daily"
            TimeRange.Weekly -> "weekly"
            TimeRange.Monthly -> "monthly"
            TimeRange.Yearly -> "yearly"
        }
        // The request path combines the range name with the anchor in epoch milliseconds, and the
        // selected category id is sent as a parameter.
        HttpBuilder("/focus/statistics/$type/${getCurrentTimeMillis()}").addParam(
            "categoryId",
            CategoryListStore.getSelectedId()
        ).get(FocusStatistics::class.java, loading)
            .subscribe(object : BaseObserver<FocusStatistics>(this) {
                override fun onSuccess(statistics: FocusStatistics) {
                    totalTimeData.value = statistics.totalFocusTime
                    // If the list value were null the refill is skipped, but observers are still
                    // notified.
                    statisticListData.value?.apply {
                        clear()
                        addAll(statistics.data)
                    }
                    statisticListData.notifyObserver()
                }

            })
    }
    fun getCurrentMonth(): Int {
        val calendar = getCurrentTimeMillis().toCalendar()
        return calendar.getMonth()
    }

    fun getCurrentType(): TimeRange = typeData.value ?: TimeRange.Daily

    /**
     * Only daily labels use relative words, and only for today and yesterday; older days fall back
     * to a full date.
     */
    private fun formatTime(time: Long): String = when (getCurrentType()) {
        TimeRange.Daily -> {
            if (time.isToday()) getStringById(R.string.today)
            else if (time.isYesterday()) getStringById(R.string.yesterday)
            else time.formatYearMonthDay()
        }

        TimeRange.Weekly -> time.formatWeekRange()
        TimeRange.Monthly -> time.formatYearMonth()
        TimeRange.Yearly -> time.formatYear()
    }

    /**
     * Falls back to the current time if no anchor has been set.
     */
    private fun getCurrentTimeMillis(): Long = currentTimeData.value ?: System.currentTimeMillis()

    /**
     * The type is set before the timestamp because the timestamp change triggers the load and the
     * label formatting, which read the type.
     */
    fun selectType(type: TimeRange) {
        typeData.value = type
        positionData.value = 0
        currentTimeData.value = System.currentTimeMillis()
    }

    /**
     * Calendar.add adjusts the larger fields and clamps the day. For example, one month back from
     * the 31st lands on the last day of a shorter month.
     */
    fun moveToPrevious() {
        val calendar = getCurrentTimeMillis().toCalendar()
        when (getCurrentType()) {
            TimeRange.Daily -> calendar.add(Calendar.DATE, -1)
            TimeRange.Weekly -> calendar.add(Calendar.WEEK_OF_YEAR, -1)
            TimeRange.Monthly -> calendar.add(Calendar.MONTH, -1)
            TimeRange.Yearly -> calendar.add(Calendar.YEAR, -1)
        }
        currentTimeData.value = calendar.timeInMillis
        positionData.value = (positionData.value ?: 0) - 1
    }

    /**
     * The offset has no upper bound, so moving past the current period gives a positive offset,
     * which still counts as away.
     */
    fun moveToNext() {
        val calendar = getCurrentTimeMillis().toCalendar()
        when (getCurrentType()) {
            TimeRange.Daily -> calendar.add(Calendar.DATE, 1)
            TimeRange.Weekly -> calendar.add(Calendar.WEEK_OF_YEAR, 1)
            TimeRange.Monthly -> calendar.add(Calendar.MONTH, 1)
            TimeRange.Yearly -> calendar.add(Calendar.YEAR, 1)
        }
        currentTimeData.value = calendar.timeInMillis
        positionData.value = (positionData.value ?: 0) + 1
    }

    /**
     * Keeps the selected range type and only returns the anchor and offset to the current period.
     */
    fun toToday() {
        positionData.value = 0
        currentTimeData.value = System.currentTimeMillis()
    }

}
