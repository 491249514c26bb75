/*
 * Items of the photo strip: an add slot or one photo.
 */
package app.coininfo

import app.navigation3.ImageSource

sealed class CoinUserPhotoEvent {
    data object AddEvent : CoinUserPhotoEvent()
    data class PhotoEvent(val image: ImageSource) : CoinUserPhotoEvent()
}
