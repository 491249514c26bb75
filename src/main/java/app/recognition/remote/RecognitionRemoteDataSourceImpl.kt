/*
 * Turns each recognition call into a Result: every Retrofit call runs inside call, which maps I/O
 * failures and HTTP errors to the app's remote exceptions. Successful answers are then mapped to
 * domain models. The 15 kB upload serves both as the warm-up and as the network measure; the
 * config request then carries that figure together with the camera's resolutions. Side photos go
 * up as single fragments, and the result request asks for one fragment per side in the user's
 * language.
 */
package app.recognition.remote

import app.coin.model.CoinFull
import app.coin.model.Measurement
import app.recognition.CoinRecognitionImageRemoteDataSource
import app.remote.api.AppApi
import app.remote.api.ImageRecognitionApi
import app.remote.api.RecognizerApi
import app.speedtest.model.CompressedImage
import app.speedtest.model.RecognitionContent
import app.speedtest.model.SpeedTestResults
import app.speedtest.model.TrackingTimestamp
import camera.resolution.CameraInfo
import coin.identifier.core.api.model.enums.LangData
import coin.identifier.core.api.model.response.RecognitionConfigResponse
import coin.identifier.core.api.model.response.ShortCoinInfoWikiResponse
import coin.identifier.core.data.model.Lang
import coin.identifier.core.utils.image.model.CompressionParams
import coin.identifier.features.identification.data.model.CoinSide
import coin.identifier.features.identification.data.model.RecognitionConfig
import java.io.IOException
import kotlin.system.measureTimeMillis
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import recognition.RecognitionState
import remote.RemoteHttpException
import remote.RemoteNoInternetException
import request.RecognitionConfigRequest
import request.RecognitionResultRequest
import request.RecognitionSideInfoRequest
import retrofit2.HttpException
import server.CoinIdentifierServerError

/**
 * The recognition service's calls over the Retrofit APIs: config (RecognizerApi), side uploads and
 * result (ImageRecognitionApi, on api.vendor.example), and the 15 kB upload that measures the network
 * and warms the upload connection. Every call is keyed by the recognition's tracking timestamp. An
 * uploaded side is reported by loading it from the image CDN (AppApi.loadWikiPage, as the sample image is).
 */
class RecognitionRemoteDataSourceImpl(
    private val recognizerApi: RecognizerApi,
    private val imageRecognitionApi: ImageRecognitionApi,
    private val appApi: AppApi,
) : RecognitionRemoteDataSource, CoinRecognitionImageRemoteDataSource {

    /**
     * The body is 15 × 1024 = 15360 zero bytes sent as application/octet-stream.
     */
    private suspend fun upload15k() = imageRecognitionApi.uploadImageBytes(ByteArray(15 * 1024).toRequestBody("application/octet-stream".toMediaTypeOrNull()))

    /**
     * A network or HTTP failure ends in a Result that is dropped here, so a warm-up never fails
     * its caller on those errors.
     */
    override suspend fun warmUp(trackingTimestamp: TrackingTimestamp) {
        call { upload15k() }
    }

    override suspend fun warmUp(state: RecognitionState.Remote) {
        call { upload15k() }
    }

    /** The network figure is the time of one 15 kB upload (-1 when it failed); no CPU test runs. */
    override suspend fun detectSpeed(speedTestStatus: (Long) -> Unit): SpeedTestResults = SpeedTestResults().apply {
        var failed = false
        // The timing covers the whole call, including a failure, and failed is set inside the
        // measured block; e.g. a 240 ms success gives net = 240, while any failure gives -1.
        val time = measureTimeMillis { failed = call { upload15k() }.isFailure }
        net = if (failed) -1L else time
        speedTestStatus(net)
    }

    override suspend fun getRecognitionConfig(
        trackingTimestamp: TrackingTimestamp,
        appVersion: String,
        speedTest: SpeedTestResults,
        cameraResolution: CameraInfo?,
    ): Result<RecognitionConfig> = call {
        // camera is null when there is no CameraInfo or it has no resolution list; otherwise each
        // supported resolution becomes a width and height pair.
        val request = RecognitionConfigRequest(
            net = speedTest.net,
            cpu = speedTest.cpu,
            version = appVersion,
            camera = cameraResolution?.supportedResolutions?.map { RecognitionConfigRequest.CameraResolutionRequest(it.width, it.height) },
        )
        // The config request is keyed by the tracking timestamp's milliseconds; on failure the
        // following map is skipped and the failure passes through. Otherwise a missing quality
        // becomes 100, and any format other than WEBP, including a missing one, becomes JPEG.
        recognizerApi.getRecognitionConfig(trackingTimestamp.milliseconds, request)
    }.map { response ->
        RecognitionConfig(
            imageSize = response.imageSize?.let { RecognitionConfig.ImageSize(it) },
            quality = response.quality ?: 100,
            uploadUrl = response.uploadUrl,
            platform = RecognitionConfig.PlatformConfig.AndroidConfig(
                if (response.format == RecognitionConfigResponse.CompressionFormat.WEBP) CompressionParams.WEBP else CompressionParams.JPEG
            ),
        )
    }

    override suspend fun getCoinContent(
        trackingTimestamp: TrackingTimestamp,
        state: RecognitionState.Remote,
        needPreviews: Boolean,
        language: Lang,
    ): Result<RecognitionContent> = call {
        // The language's langWithSuffix is matched against each LangData serialName; a language
        // with no match is requested as EN.
        val langData = LangData.entries.firstOrNull { it.serialName == language.langWithSuffix } ?: LangData.EN
        // Both sides ask for FRAGMENTS fragments, matching uploadImage, which sends each side as a
        // single fragment.
        val request = RecognitionResultRequest(RecognitionSideInfoRequest(FRAGMENTS), RecognitionSideInfoRequest(FRAGMENTS), null, null, langData, needPreviews, null)
        imageRecognitionApi.getRecognitionResult(trackingTimestamp.milliseconds, request)
    }.map { response -> RecognitionContent(response.obverseImage, response.reverseImage, response.results.map { it.toCoinFull(language) }) }

    /** Each side goes up as one fragment. */
    override suspend fun uploadImage(trackingTimestamp: TrackingTimestamp, image: CompressedImage, quality: Int, side: CoinSide): Map<Int, Result<Unit>> {
        // image.name is both the form field name and the file name; a media type that does not
        // parse becomes null, so the part is sent without a content type.
        val part = MultipartBody.Part.createFormData(image.name, image.name, image.data.toRequestBody(image.mediaType.toMediaTypeOrNull()))
        // The single entry is keyed by fragment number 1, and the side is sent as its name in
        // lower case.
        return mapOf(FRAGMENTS to call { imageRecognitionApi.uploadRecognitionImage(trackingTimestamp.milliseconds, FRAGMENTS, side.name.lowercase(), part) })
    }

    /**
     * cdn.app-service.example is one of BackendHost's hosts, so this request is redirected too
     * when an override is set.
     */
    override suspend fun reportUpload(imageHash: String?): Result<Unit> =
        call { appApi.loadWikiPage("https://cdn.app-service.example/$imageHash?size=Mx3") }

    /** No answer is RemoteNoInternetException; an HTTP error is RemoteHttpException, its cause naming 415 and 5xx answers. */
    private suspend fun <T> call(block: suspend () -> T): Result<T> = try {
        // Only IOException and HttpException are caught; any other exception, coroutine
        // cancellation included, propagates to the caller.
        Result.success(block())
    } catch (e: IOException) {
        // Connection failures and timeouts are IOExceptions, so both end up here.
        Result.failure(RemoteNoInternetException(e))
    } catch (e: HttpException) {
        val cause = when (e.code()) {
            // For example, 415 gives UnsupportedCamera, 503 gives ServerError, and 404 keeps the
            // HttpException itself as the cause.
            415 -> CoinIdentifierServerError.UnsupportedCamera()
            in 500..599 -> CoinIdentifierServerError.ServerError()
            else -> e
        }
        // The error body is read once into a string; it is null when there is no response or no
        // error body.
        Result.failure(RemoteHttpException(e.code(), e.message(), e.response()?.errorBody()?.string(), cause))
    }

    /** The short info's fields; its type (the object's kind) has no field in CoinFull. */
    private fun ShortCoinInfoWikiResponse.toCoinFull(lang: Lang) = CoinFull(
        0L, id, lang, name, emptyList(), obverseImage, reverseImage, price?.let { Measurement(it.min, it.max) }, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
    )

    private companion object {
        // One fragment per side: this value is used for the result request, the upload's fragment
        // number and the key of the returned map.
        const val FRAGMENTS = 1
    }
}
