/*
 * UI state with front and back coin images and a name. By default it has no images and empty text.
 */
package app.coininfo

import app.navigation3.ImageSource
import app.navigation3.UiText

data class CoinInfoDataStateUi(
    val obverse: ImageSource = ImageSource.NoImage,
    val reverse: ImageSource = ImageSource.NoImage,
    val coinName: UiText = UiText.Empty
)
