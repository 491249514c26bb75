/*
 * Serializable route carrying the image list for the user photo gallery dialog; equality and hash
 * defer to the list, so routes match only with the same images in the same order.
 */
package navigation.route

import app.requestkey.NavigationRoute
import kotlinx.serialization.Serializable

@Serializable
class CoinUserPhotosGalleryDialogRoute(val images: List<String>) : NavigationRoute {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoinUserPhotosGalleryDialogRoute) return false
        if (images != other.images) return false
        return true
    }
    override fun hashCode(): Int {
        return images.hashCode()
    }

    override fun toString(): String = "CoinUserPhotosGalleryDialogRoute(images=${images})"
}
