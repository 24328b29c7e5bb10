/*
 * Reply with one flag; all defaults give it a no-argument constructor.
 */
package com.dorrerix.focus.model

data class AchievementReceiveResponse(
    val hasAchievementAward: Boolean = false
)
