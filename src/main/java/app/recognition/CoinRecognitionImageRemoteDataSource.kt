package app.recognition

import app.speedtest.model.CompressedImage
import app.speedtest.model.TrackingTimestamp
import coin.identifier.features.identification.data.model.CoinSide

/** Uploads the coin side photos of a recognition. */
interface CoinRecognitionImageRemoteDataSource {
    /** Each uploaded fragment's number with its outcome. */
    suspend fun uploadImage(trackingTimestamp: TrackingTimestamp, image: CompressedImage, quality: Int, side: CoinSide): Map<Int, Result<Unit>>

    suspend fun reportUpload(imageHash: String?): Result<Unit>
}
