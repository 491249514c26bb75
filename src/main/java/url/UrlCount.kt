/*
 * Serializable pair of a URL and how many times it appears in a rotation.
 */
package url

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.smartnews.lib.core.config.domain.entities.url.UrlCount")
internal data class UrlCount(
    val url: String,
    val count: Int,
)
