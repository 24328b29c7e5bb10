/*
 * Weekly totals plus a per-category breakdown; Serializable, like its items.
 */
package com.dorrerix.focus.model

import java.io.Serializable

data class WeekSummaryResponse(
    val grassAmount: Int = 0,
    val focusDays: Int = 0,
    val focusTime: Int = 0,
    val focusTimeByCategory: List<FocusTimeByCategoryItem> = emptyList()
) : Serializable
