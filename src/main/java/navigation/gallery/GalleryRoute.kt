/*
 * Serializable navigation route carrying gallery image strings and a start position that defaults
 * to 0, under a fixed serial name.
 */
package navigation.gallery

import app.requestkey.NavigationRoute
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.core.navigation.route.gallery.GalleryRoute")
data class GalleryRoute(
    val startPosition: Int = 0,
    val images: List<String>,
) : NavigationRoute
