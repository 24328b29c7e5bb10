/*
 * A total focus time plus a list of integer values, empty by default.
 */
package com.dorrerix.focus.model

data class FocusStatistics(
    val totalFocusTime: Int = 0,
    val data: List<Int> = emptyList()
)
