/*
 * Serializable request body whose only field is a non-null token string.
 */
package request

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val fbToken: String
)
