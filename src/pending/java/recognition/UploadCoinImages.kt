/*
 * Uploads the obverse and reverse images for one recognition request, but only while the
 * repository is in the remote state. It reads the current state, loads both images from local
 * storage by id, and reports config values and a start time to metrics. It then builds one shared
 * resize-and-compress setting and runs both uploads concurrently in the given scope, returning a
 * failed result or success.
 */
package recognition

import app.speedtest.model.ResultKey
import app.speedtest.model.TrackingTimestamp
import coin.identifier.core.utils.image.model.CompressionParams
import coin.identifier.features.identification.data.model.RecognitionConfig
import image.ImageCropCompressParams
import image.ResizeParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class UploadCoinImages(
    private val scope: CoroutineScope,
    private val repository: CoinRecognitionRepositoryImpl,
    private val obverseImageId: Long,
    private val reverseImageId: Long,
    private val recognitionRequest: TrackingTimestamp
) {

    suspend operator fun invoke(): Result<Unit> {
        val state = repository.statusState.value
        // Any non-remote state ends the call before images are loaded or metrics are sent; the
        // repository turns that state into the failure's Throwable.
        if (state !is RecognitionState.Remote) {
            return Result.failure(repository.toThrowable(state))
        }

        val obverse = repository.coinImageLocalDataSource.getCoinSideImage(obverseImageId)
            ?: return Result.failure(IllegalStateException("ObverseImage not found in local db"))
        val reverse = repository.coinImageLocalDataSource.getCoinSideImage(reverseImageId)
            ?: return Result.failure(IllegalStateException("ReverseImage not found in local db"))

        // Metrics are reported before the uploads start, so the start time is taken before any
        // upload work.
        val metrics = repository.metricsRemoteDataSource
        metrics.report(recognitionRequest, ResultKey.QualityKey, state.commonConfig.quality)
        metrics.report(recognitionRequest, ResultKey.SourceKey, obverse.source)
        metrics.report(recognitionRequest, ResultKey.CloudflareKey, state.commonConfig.useCloudflare)
        metrics.report(
            recognitionRequest,
            ResultKey.StartTimeKey,
            repository.dateRepository.now().timeInMillis
        )

        val config = state.commonConfig

        val imageParams = ImageCropCompressParams(
            resizeParams = ResizeParams(maxSize = state.androidConfig.maxSize),
            compressionParams = when (config.format) {
                RecognitionConfig.CompressionFormat.JPEG -> CompressionParams.JPEG
                RecognitionConfig.CompressionFormat.WEBP -> CompressionParams.WEBP
            },
            quality = config.quality
        )

        val jobs = listOf(
            scope.async { repository.uploadCoinImage(recognitionRequest, obverse, imageParams, config) },
            scope.async { repository.uploadCoinImage(recognitionRequest, reverse, imageParams, config) }
        )
        // Both uploads finish before results are checked; obverse is checked first, so if both
        // fail, the obverse failure is returned.
        for (result in jobs.awaitAll()) {
            if (result.isFailure) {
                return result
            }
        }
        return Result.success(Unit)
    }
}
