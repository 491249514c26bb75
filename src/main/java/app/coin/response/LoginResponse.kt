/*
 * Login reply whose token and exp have no defaults, so decoding requires both.
 */
package app.coin.response

import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    val token: String,
    val exp: Long
)
