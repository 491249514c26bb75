/*
 * Opens the gallery at the given index by encoding each image and navigating through the
 * fragment's view model.
 */
package coin.result.args

import image.ImageSource
import navigation.gallery.GalleryRoute

class CoinImagesCallback(private val target: CoinInfoInResultFragment) :
    (Int, List<ImageSource>) -> Unit {

    override fun invoke(p1: Int, p2: List<ImageSource>) {
        target.viewModel
            .navigate(
                GalleryRoute(p1, p2.map { it.encode() })
            )
    }
}
