/*
 * Declares the storage of coin side photos: a local photo is saved and returned as a
 * CoinSideImage, its remote URL is set later by id, and photos are read or deleted by id or
 * cleared together.
 */
package repository2

import app.speedtest.model.CoinSideImage
import coin.identifier.features.identification.data.model.CoinSide
import coin.identifier.features.identification.data.model.ImageSource

/** The coin side photos of an identification (CoinImageRepositoryImpl). */
interface CoinImageRepository {
    suspend fun deleteCoinSideImageById(id: Long)

    suspend fun saveLocalCoinSideImage(imagePath: String, fileName: String, coinSide: CoinSide, imageSource: ImageSource): CoinSideImage

    suspend fun clearCoinSideImages()

    suspend fun updateCoinSideImageWithRemoteUrl(id: Long, imageUrl: String)

    suspend fun getCoinSideImageById(id: Long): CoinSideImage?
}
