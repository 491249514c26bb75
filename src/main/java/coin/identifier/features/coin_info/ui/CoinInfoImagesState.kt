/*
 * Image sets for the coin info screen: either the obverse and reverse pair alone, or the pair plus
 * the user's own image for a result view.
 */
package coin.identifier.features.coin_info.ui

import app.navigation3.ImageSource

public sealed class CoinInfoImagesState {

    public data class InfoImages(
        val obverseImage: ImageSource,
        val reverseImage: ImageSource
    ) : CoinInfoImagesState()

    public data class InfoResultImages(
        val obverseImage: ImageSource,
        val reverseImage: ImageSource,
        val userImage: ImageSource
    ) : CoinInfoImagesState()

}
