package app.recognition.image

import app.speedtest.model.CoinSideImage
import repository2.CoinImageRepository

/** Both sides of a recognition to upload, with the names the upload is reported under. */
data class UploadPayload(
    val imagesToUpload: List<CoinSideImage>,
    val obverseHash: String?,
    val reverseHash: String?,
)

interface RecognitionImageLocalDataSource {
    suspend fun getUploadPayload(obverseImageId: Long, reverseImageId: Long): UploadPayload
}

/** Reads the two saved side photos; a missing one fails the upload. */
class RecognitionImageLocalDataSourceImpl(
    private val coinImageRepository: CoinImageRepository,
) : RecognitionImageLocalDataSource {
    override suspend fun getUploadPayload(obverseImageId: Long, reverseImageId: Long): UploadPayload {
        val obverse = checkNotNull(coinImageRepository.getCoinSideImageById(obverseImageId)) { "ObverseImage not found in local db" }
        val reverse = checkNotNull(coinImageRepository.getCoinSideImageById(reverseImageId)) { "ReverseImage not found in local db" }
        return UploadPayload(listOf(obverse, reverse), obverse.name, reverse.name)
    }
}
