/*
 * By default the strip shows only the add slot and no text.
 */
package app.coininfo

import app.navigation3.UiText

data class CoinUserPhotosStateUi(
    val photos: List<CoinUserPhotoEvent> = listOf(CoinUserPhotoEvent.AddEvent),
    val photosText: UiText = UiText.Empty,
)
