package coin.identifier.api

import java.time.Instant

/**
 * The backend's access token and the moment it stops being valid.
 */
data class TokenData(
    val token: String,
    val expiration: Instant,
)
