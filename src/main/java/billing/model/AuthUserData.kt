/*
 * Holds the profile of a signed-in user; name, email and avatar may be null.
 */
package billing.model

import coin.identifier.core.data.model.AuthProvider

data class AuthUserData(
    val provider: AuthProvider,
    val name: String?,
    val email: String?,
    val avatar: String?,
)
