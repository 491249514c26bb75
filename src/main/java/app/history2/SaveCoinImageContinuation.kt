/*
 * Saves one coin side image entry with fixed defaults and returns the id assigned by the image
 * data source.
 */
package app.history2

import app.speedtest.model.CoinSideImage
import coin.identifier.features.identification.data.model.CoinSide
import coin.identifier.features.identification.data.model.ImageSource

/**
 * Body of saveCoinImage(): stores a coin side image entry and returns its id.
 */
class SaveCoinImageContinuation(
    private val coinName: String?,
    private val compressedImageByteArray: CoinSide,
    private val outerRepository: CoinRecognitionHistoryRepositoryImpl
) {
    suspend fun run(): Long {
        val id = 0L
        val coinName = coinName ?: ""
        val imageSource = ImageSource.UNKNOWN
        val fileNameUri = ""
        val coinSide = compressedImageByteArray
        // A null name is stored as empty text; the entry has id 0, an empty file name, UNKNOWN
        // source and a false flag.
        val result = outerRepository.coinImageLocalDataSource.saveImage(CoinSideImage(id, coinName, fileNameUri, coinSide, imageSource, false))
        return result.id
    }
}
