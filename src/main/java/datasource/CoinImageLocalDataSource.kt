package datasource

import app.speedtest.model.CoinSideImage

/** The coin side photos kept on the device (CoinSideImageDb). */
interface CoinImageLocalDataSource {

    suspend fun getAllImages(): List<CoinSideImage>

    suspend fun getImageById(id: Long): CoinSideImage?

    suspend fun deleteImageById(id: Long)

    /** Stores a new image, or replaces the one with its id; returns it with its stored id. */
    suspend fun saveImage(image: CoinSideImage): CoinSideImage
}
