/*
 * Serializable request body whose only field, an email, may be null.
 */
package request

import kotlinx.serialization.Serializable

@Serializable
data class ProfileRequest(
    val email: String?
)
