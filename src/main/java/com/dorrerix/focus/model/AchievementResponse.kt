/*
 * A badge; Serializable so BadgeFragment can pass it as a navigation argument.
 */
package com.dorrerix.focus.model

import java.io.Serializable

data class AchievementResponse(
    val id: String = "",
    var seedReceived: Boolean = false,
    val rewardSeed: Int = 0,
    val name: String = ""
) : Serializable
