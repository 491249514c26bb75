/*
 * Turns a network speed test and a remote config request into a recognition state, then uses that
 * state to fetch coin content and upload coin images. The speed test result is cached in
 * configState, and the config outcome is stored in statusState. Content fetching and uploading
 * both read statusState and go ahead only when it is Remote. So initConfigAndSpeedTest has to
 * finish first; until it does, those calls fail with OtherException. Timing metrics are tracked at
 * several steps, and the image size from the config is published through getScope.
 */
package recognition

import app.clock.DateRepository
import app.image.ImageCropUtils
import datasource.CoinImageLocalDataSource
import repository.AppInfoRepository
import app.recognition.CoinRecognitionImageRemoteDataSource
import app.recognition.errors.OtherException
import app.recognition.errors.ServerException
import app.recognition.errors.UnsupportedCameraException
import app.recognition.image.RecognitionImageLocalDataSource
import app.recognition.metrics.RecognitionMetricsRemoteDataSource
import app.recognition.remote.RecognitionRemoteDataSource
import app.speedtest.model.CoinSideImage
import app.speedtest.model.CompressedImage
import app.speedtest.model.RecognitionContent
import app.speedtest.model.ResultKey
import app.speedtest.model.SpeedTestResults
import app.speedtest.model.TrackingTimestamp
import camerainfo.CameraInfoRepository
import camera.resolution.CameraInfo
import coin.identifier.core.data.model.Lang
import coin.identifier.features.identification.data.model.RecognitionConfig
import image.ImageCropCompressParams
import image.ImageResizeParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import recognition.RecognitionState.ErrorState
import recognition.RecognitionState.NoConfig
import recognition.RecognitionState.Remote
import remote.RemoteHttpException
import remote.RemoteNoInternetException
import server.CoinIdentifierServerError

class RecognitionRepositoryImpl(
    private val recognitionRemoteDataSource: RecognitionRemoteDataSource,
    private val recognitionImageRemoteDataSource: CoinRecognitionImageRemoteDataSource,
    private val recognitionMetricsRemoteDataSource: RecognitionMetricsRemoteDataSource,
    private val recognitionImageLocalDataSource: RecognitionImageLocalDataSource,
    private val coinImageLocalDataSource: CoinImageLocalDataSource,
    private val cameraInfoRepository: CameraInfoRepository,
    private val appInfoRepository: AppInfoRepository,
    private val dateRepository: DateRepository,
    private val imageCropUtils: ImageCropUtils
) : CoinRecognitionSource {


    /**
     * Once the speed test result is set here, later initConfigAndSpeedTest calls reuse it instead
     * of measuring again; nothing here resets it to null.
     */
    private val configState = MutableStateFlow<SpeedTestResults?>(value = null)
    /**
     * Starts as NoConfig, so content and upload calls fail until applyConfig stores a Remote
     * state.
     */
    private val statusState = MutableStateFlow<RecognitionState>(value = RecognitionState.NoConfig)

    /**
     * Stays 400 until a Remote config that carries an imageSize overwrites it in applyConfig.
     */
    private val imageSizeState = MutableStateFlow(value = 400)
    override fun getScope(): StateFlow<Int> = imageSizeState.asStateFlow()

    override suspend fun warmUp(trackingTimestamp: TrackingTimestamp) {
        recognitionRemoteDataSource.warmUp(trackingTimestamp)
    }

    override suspend fun initConfigAndSpeedTest(trackingTimestamp: TrackingTimestamp) {
        // Resetting first makes content and upload calls made while the config request is in
        // flight fail, instead of using the previous config.
        statusState.value = RecognitionState.NoConfig

        // The speed test runs only while no result is cached, and the empty callback discards its
        // progress updates.
        val speedTestConfig = configState.value ?: coroutineScope {
            val state = recognitionRemoteDataSource.detectSpeed(speedTestStatus = {})
            state
        }
        configState.value = speedTestConfig

        applyConfig(trackingTimestamp, speedTest = speedTestConfig)
    }

    override suspend fun prepareCoinSideUpload(trackingTimestamp: TrackingTimestamp) {
        val dateTime = dateRepository.currentCalendar().timeInMillis
        recognitionMetricsRemoteDataSource.track(trackingTimestamp, ResultKey.ResultIsDisplayedTimeKey.INSTANCE, dateTime)
    }

    override suspend fun getRecognitionContent(
        trackingTimestamp: TrackingTimestamp,
        needPreviews: Boolean,
        language: Lang
    ): Result<RecognitionContent> = withContext(Dispatchers.IO) {
        // A non-Remote status becomes a failed Result carrying the matching exception from
        // toThrowable.
        val status = statusState.value
        if (status !is RecognitionState.Remote) {
            Result.failure(toThrowable(status))
        } else {
            fetchRecognitionItems(trackingTimestamp, status = status, needPreviews, language)
        }
    }

    override suspend fun uploadCoinImagesForRecognition(
        trackingTimestamp: TrackingTimestamp,
        obverseImageId: Long,
        reverseImageId: Long
    ): Result<Unit> = withContext(Dispatchers.IO) {
        val remoteSettings = statusState.value
        if (remoteSettings !is RecognitionState.Remote) {
            // Error states leave here as failed Results, before the image size is even checked.
            return@withContext Result.failure(toThrowable(remoteSettings))
        }
        // A missing imageSize comes back as a failed Result before any side is uploaded.
        val imageSize = remoteSettings.commonConfig.imageSize
            ?: return@withContext Result.failure(IllegalStateException("No Common Config from remoteConfig"))
        val native = remoteSettings.commonConfig
        val platform = remoteSettings.androidConfig

        // Exceptions from loading the payload or reporting hashes, and the rethrown first upload
        // failure, all end up as a failed Result.
        runCatching {
            val payload = recognitionImageLocalDataSource.getUploadPayload(obverseImageId, reverseImageId)
            // map runs the uploads one after another and attempts every side, even after an
            // earlier one fails.
            payload.imagesToUpload.map { sideImage: CoinSideImage ->
                uploadCoinImage(
                    trackingTimestamp,
                    sideImage,
                    params = ImageCropCompressParams(ImageResizeParams(imageSize.size), platform.coinImageUploadConfig, native.quality),
                    config = native
                )
            }.firstOrNull {
                // If the obverse succeeds and the reverse fails, the reverse's exception is
                // rethrown here, and neither hash is reported.
                it.isFailure
            }?.getOrThrow()

            // Reporting happens only after every side uploaded without failure, obverse first,
            // then reverse.
            reportImageUpload(trackingTimestamp, payload.obverseHash)
            reportImageUpload(trackingTimestamp, payload.reverseHash)
        }
    }

    private suspend fun fetchRecognitionItems(
        trackingTimestamp: TrackingTimestamp,
        status: RecognitionState.Remote,
        needPreviews: Boolean,
        language: Lang
    ): Result<RecognitionContent> {
        val payload = coroutineScope {
            recognitionRemoteDataSource.getCoinContent(
                trackingTimestamp,
                status,
                needPreviews,
                language
            )
        }

        // Keeps at most the first three items, so a five-item list is cut to three and two items
        // stay two; a failed payload passes through unchanged.
        return payload.map { content ->
            content.copy(items = content.items.take(3))
        }
    }

    /**
     * NoConfig and ErrorState.Other both map to OtherException; callers pass only non-Remote
     * states, since Remote throws IllegalStateException.
     */
    private fun toThrowable(status: RecognitionState): Throwable = when (status) {
        NoConfig, ErrorState.Other -> OtherException()
        ErrorState.ServerError -> ServerException()
        ErrorState.UnsupportedCamera -> UnsupportedCameraException()
        ErrorState.NoInternetConnection -> RemoteNoInternetException(null)
        is Remote -> error("Config has received")
    }

    private suspend fun reportImageUpload(trackingTimestamp: TrackingTimestamp, hash: String?) {
        // The WikiImageTimeKey timestamp is tracked only on a successful report, and a failed
        // report is dropped without affecting the caller.
        recognitionImageRemoteDataSource.reportUpload(imageHash = hash).onSuccess {
            val dateTime = dateRepository.currentCalendar().timeInMillis
            recognitionMetricsRemoteDataSource.track(trackingTimestamp, ResultKey.WikiImageTimeKey.INSTANCE, dateTime)
        }
    }

    private suspend fun uploadCoinImage(
        trackingTimestamp: TrackingTimestamp,
        sideImage: CoinSideImage,
        params: ImageCropCompressParams,
        config: RecognitionConfig
    ): Result<*> {
        // A null from compression fails this side before any metric is tracked or any upload is
        // made.
        val imageBytes = imageCropUtils.compressFile(sideImage.url, params)
            ?: return Result.failure<Unit>(IllegalStateException("Can't get bitmap bytes for upload for: ${sideImage.url}"))
        val imageType = params.compressionParams.mediaType
        val compressedImage = CompressedImage(data = imageBytes, name = sideImage.name, mediaType = imageType)

        val dateTime = dateRepository.currentCalendar().timeInMillis
        // The ReadyForUploadTimeKey timestamp is taken just before the upload call, after
        // compression has finished.
        recognitionMetricsRemoteDataSource.track(trackingTimestamp, ResultKey.ReadyForUploadTimeKey.INSTANCE, dateTime)
        val imageId = recognitionImageRemoteDataSource.uploadImage(trackingTimestamp, compressedImage, config.quality, side = sideImage.side)

        // Returns the first failed Result found in the map's iteration order, or success when none
        // failed or the map is empty.
        return imageId.values.firstOrNull {
            it.isFailure
        } ?: Result.success(Unit)
    }

    private suspend fun applyConfig(
        trackingTimestamp: TrackingTimestamp,
        speedTest: SpeedTestResults,
    ) {
        // Uses the first back-camera resolution, or null when resolutions or the back list are
        // missing; null is still sent in the config request.
        val cameraResolutions = cameraInfoRepository.cameraResolutions.value
        val selectedRes = cameraResolutions
            ?.back?.firstOrNull()

        val status = requestConfig(trackingTimestamp, speedTest, selectedRes)
        // Error states are stored too, so later content and upload calls fail with the matching
        // exception.
        statusState.value = status

        if (status is Remote) {
            // A config without imageSize leaves the published size at its previous value.
            status.commonConfig.imageSize?.let {
                imageSizeState.value = it.size
            }
            // The warm-up runs inline, so initConfigAndSpeedTest returns only after it completes.
            coroutineScope {
                recognitionRemoteDataSource.warmUp(status)
            }
        }
    }

    suspend fun requestConfig(
        trackingTimestamp: TrackingTimestamp,
        speedTest: SpeedTestResults,
        cameraResolution: CameraInfo?
    ): RecognitionState {
        val appVersion = appInfoRepository.appVersionName
        val commonConfig: RecognitionConfig = recognitionRemoteDataSource
            .getRecognitionConfig(trackingTimestamp, appVersion, speedTest, cameraResolution)
            .getOrElse { throwable ->
                return when {
                    throwable is RemoteNoInternetException -> ErrorState.NoInternetConnection
                    throwable is RemoteHttpException && throwable.cause is CoinIdentifierServerError.UnsupportedCamera -> ErrorState.UnsupportedCamera
                    throwable is RemoteHttpException && throwable.cause is CoinIdentifierServerError.ServerError -> ErrorState.ServerError
                    else -> ErrorState.Other
                }
            }

        // A config whose platform is not AndroidConfig yields NoConfig, which callers later turn
        // into OtherException.
        val androidConfig = commonConfig.platform as? RecognitionConfig.PlatformConfig.AndroidConfig
            ?: return NoConfig
        return Remote(commonConfig, androidConfig)
    }
}
