/*
 * One message; MessageFragment shows only its content.
 */
package com.dorrerix.focus.model

data class MessageEntity(
    val messageId: String = "",
    val content: String = ""
)
