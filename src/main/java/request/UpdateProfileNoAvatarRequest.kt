/*
 * Serializable profile update carrying only an optional name and optional ProfileRequest, with no
 * avatar field.
 */
package request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.core.api.model.request.UpdateProfileNoAvatarRequest")
data class UpdateProfileNoAvatarRequest(
    val name: String?,
    val profile: ProfileRequest?
)
