/*
 * One row of WeekSummaryResponse's per-category focus times; the name may be null.
 */
package com.dorrerix.focus.model

import java.io.Serializable

data class FocusTimeByCategoryItem(
    val categoryName: String? = null,
    val focusTime: Int = 0
) : Serializable
