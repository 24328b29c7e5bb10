/*
 * An appearance's id and an optional icon, null by default.
 */
package com.dorrerix.focus.model

data class InitAppearanceResponse(
    val id: String = "",
    val icon: String? = null
)
