/*
 * Login reply: a token and the user, an empty User by default.
 */
package com.dorrerix.focus.model

data class LoginResponse(
    val token: String = "",
    val user: User = User()
)
