/*
 * One category of the list; name and id may both be null.
 */
package com.dorrerix.focus.model

import java.io.Serializable

data class CategoryListItem(
    val name: String? = null,
    val id: String? = null
) : Serializable
