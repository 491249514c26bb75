/*
 * Serializable group of URLs taken in order, the whole list repeated repeats times.
 */
package url

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.smartnews.lib.core.config.domain.entities.url.UrlsCircle")
internal data class UrlsCircle(
    val urls: List<String>,
    val repeats: Int
)
