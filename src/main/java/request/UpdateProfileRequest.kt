/*
 * Serializable profile update where name, avatar string and ProfileRequest are each nullable.
 */
package request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.core.api.model.request.UpdateProfileRequest")
data class UpdateProfileRequest(
    val name: String?,
    val avatar: String?,
    val profile: ProfileRequest?
)
