/*
 * Converts a stored coin side image row into the domain model, mapping side and source and
 * deciding whether the image is local.
 */
package app.identification.storage

import app.database.entity.CoinSideImageDb
import app.speedtest.model.CoinSideImage
import coin.identifier.core.database.model.CoinImageSourceDb
import coin.identifier.core.database.model.CoinSideDb
import coin.identifier.features.identification.data.model.CoinSide
import coin.identifier.features.identification.data.model.ImageSource

internal fun CoinSideImageDb.toDomain(): CoinSideImage {
    val side = when (side) {
        CoinSideDb.REVERSE -> CoinSide.REVERSE
        CoinSideDb.OBVERSE -> CoinSide.OBVERSE
    }
    val source = when (source) {
        CoinImageSourceDb.CAMERA -> ImageSource.CAMERA
        CoinImageSourceDb.GALLERY -> ImageSource.GALLERY
        // A null stored source becomes UNKNOWN, and saveImage stores UNKNOWN as null.
        null -> ImageSource.UNKNOWN
    }

    // A url containing "/image", such as "files/image/1.jpg", gives isLocalImage true.
    val isRemote = !url.contains("/image")

    return CoinSideImage(
        id = id,
        url = url,
        name = name,
        side = side,
        source = source,
        isLocalImage = !isRemote
    )
}
