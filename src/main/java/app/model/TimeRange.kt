/*
 * Period choices; the declaration order, and so the ordinal, is Daily, Monthly, Weekly, Yearly.
 */
package app.model

enum class TimeRange {
    Daily, Monthly, Weekly, Yearly
}
