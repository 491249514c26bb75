/*
 * Serializable user feedback message with a Long tracking timestamp; as a plain class, its
 * equality is by reference.
 */
package request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.core.api.model.request.UserFeedbackRequest")
class UserFeedbackRequest(
    val message: String,
    val trackingTimestamp: Long
)
