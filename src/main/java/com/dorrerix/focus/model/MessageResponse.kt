package com.dorrerix.focus.model

/**
 * One page of messages; cursor asks for the page after it while hasNext is true.
 */
data class MessageResponse(
    val entries: List<MessageEntity> = emptyList(),
    val hasNext: Boolean = false,
    val cursor: String = ""
)
