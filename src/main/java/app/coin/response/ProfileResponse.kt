package app.coin.response

import kotlinx.serialization.Serializable

/**
 * The signed-in user's profile as the account API returns it; the fields mirror
 * UpdateProfileRequest (name, avatar path, profile.email).
 */
@Serializable
data class ProfileResponse(
    val id: String? = null,
    val name: String? = null,
    val avatar: String? = null,
    val profile: ProfileDataResponse? = null,
) {
    @Serializable
    data class ProfileDataResponse(val email: String? = null)
}
