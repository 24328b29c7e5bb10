package com.dorrerix.focus.model

/**
 * A character or background of the store; icon is the small image, bigIcon the large one.
 */
data class StoreResponse(
    val id: String = "",
    val icon: String = "",
    val bigIcon: String = "",
    val cost: Int = 0,
    var inUse: Boolean = false,
    var unlocked: Boolean = false
)
