/*
 * Calls CoinServiceApi and RecognitionServiceApi and returns their outcomes as Result values,
 * turning some HTTP error codes into domain exceptions. Most calls go through
 * makeAuthorizedRequest with retryOnUnauthorized set to false, while getConfig and uploadFile use
 * safeApiCall. submitImage builds a multipart part and limits the upload with a timeout.
 * sendRecognitionRequest and getRecognitionResult check RemoteError codes 412, 415 and 5xx and
 * swap in a specific throwable. parseErrorCause supplies the cause string for the 415 cases, and
 * every other result passes through unchanged.
 */
package app.chatbot

import app.auth2.AuthorizedRequests
import app.auth2.TokenUpdateController
import auth.safeApiCall
import coin.identifier.core.api.model.request.CoinSideRequest
import coin.identifier.core.api.model.request.RecognitionMetricsRequest
import coin.identifier.core.api.model.response.RecognitionConfigResponse
import coin.identifier.core.api.model.response.RecognitionResultResponse
import errors.RecognitionConfigException
import errors.RecognitionException
import errors.RecognitionTimeoutException
import errors.UploadTimeoutException
import java.net.SocketTimeoutException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import model.Result
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import request.RecognitionConfigRequest
import request.RecognitionResultRequest
import service.CoinServiceApi
import service.RecognitionServiceApi

/**
 *Класс для запросов к сервисам распознавания монет
 */
internal class RecognitionRemoteApiManagerImpl constructor(
    override val tokenUpdateController: TokenUpdateController,
    val coinServiceApi: CoinServiceApi,
    val recognitionServiceApi: RecognitionServiceApi,
    val warmUpManager: WarmUpManager,
) : RecognitionRemoteApiManager, AuthorizedRequests {

    val sampleImageUrl = "https://cdn.service.example/obj-image/wiki/sample-image?size=Sx2"

    /**
     * Запрос на отмену распознавания
     */
    override suspend fun cancelRecognition(recognitionId: Long): Result<Unit> {
        // The Result from makeAuthorizedRequest is returned without any mapping.
        return makeAuthorizedRequest(
            retryOnUnauthorized = false,
            serverCallContinuation = { coinServiceApi.cancelRecognition(recognitionId) }
        )
    }

    override suspend fun sendFeedback(coinId: Int, isPositive: Boolean) {
        coroutineScope {
            // The request runs in its own coroutineScope, and its Result is dropped, so the
            // function returns Unit.
            makeAuthorizedRequest(
                retryOnUnauthorized = false,
                serverCallContinuation = {
                    coinServiceApi.sendFeedback(
                        coinId = coinId.toLong(),
                        isPositiveFeedback = isPositive,
                    )
                }
            )
        }
    }

    override suspend fun getConfig(): Result<RecognitionConfigResponse> {
        // safeApiCall is used here instead of makeAuthorizedRequest.
        return safeApiCall { coinServiceApi.getRecognitionConfig() }
    }

    override suspend fun uploadFile(path: String) = safeApiCall {
        recognitionServiceApi.uploadFile(path)
    }

    /**
     * Загрузка сторон монет
     */
    override suspend fun submitImage(
        recognitionId: Long,
        bytes: ByteArray,
        portion: Int,
        name: String,
        mediaType: String,
        side: CoinSideRequest,
        timeout: Long,
    ): Result<Unit> {
        // toMediaTypeOrNull returns null for a malformed media type string, and the body is then
        // sent without a content type.
        val imageRequest = bytes.toRequestBody(mediaType.toMediaTypeOrNull())
        // The part takes the given form field name and has no filename.
        val formData = MultipartBody.Part.createFormData(name, null, imageRequest)

        // The timeout is in milliseconds. With a timeout of 30000, an upload still running after
        // 30 s is cancelled and the block yields null.
        val result = withTimeoutOrNull(timeout) {
            makeAuthorizedRequest(
                retryOnUnauthorized = false,
                serverCallContinuation = {
                    recognitionServiceApi.uploadRecognitionImage(
                        recognitionToken = recognitionId,
                        portion = portion,
                        side = side,
                        image = formData,
                    )
                }
            )
        }
        // A null here means only that the timeout expired, which becomes a Failure.Unknown
        // wrapping UploadTimeoutException.
        return result ?: Result.Failure.Unknown(UploadTimeoutException())
    }

    /**
     * Запрос на получение конфигурации сервиса
     */
    override suspend fun sendRecognitionRequest(
        recognitionId: Long,
        configRequest: RecognitionConfigRequest,
    ): Result<Unit> {
        val result = makeAuthorizedRequest(
            retryOnUnauthorized = false,
            serverCallContinuation = {
                recognitionServiceApi.getRecognitionConfig(recognitionId, configRequest)
            }
        )
        // With no field given, parseErrorCause returns the whole error body, or an empty string
        // for null. The body text itself must therefore equal a Cause value, and anything else
        // maps to UNKNOWN.
        if (result is Result.RemoteError && result.code == 415) {
            val cause = parseErrorCause(result.errorBody)
            // associateBy keys the entries by value, and if two entries share a value the last one
            // wins.
            val configCause = RecognitionConfigResponse.Cause.values()
                .associateBy { it.value }[cause] ?: RecognitionConfigResponse.Cause.UNKNOWN
            val error = when (configCause) {
                RecognitionConfigResponse.Cause.UNSUPPORTED_CAMERA ->
                    RecognitionConfigException.UnsupportedCamera("UnsupportedCamera")
                RecognitionConfigResponse.Cause.UNKNOWN -> RecognitionConfigException.Unknown("Unknown")
            }
            return result.copy(throwable = error)
        }
        // The range is inclusive, so 500 and 599 both map to ServerError. A 415 has already
        // returned above.
        if (result is Result.RemoteError && result.code in 500..599) {
            return result.copy(throwable = RecognitionConfigException.ServerError("Server 5xx error"))
        }
        return result
    }


    override suspend fun fetchCoinConfig() = makeAuthorizedRequest(
        retryOnUnauthorized = false,
        serverCallContinuation = { coinServiceApi.getSolneVex() }
    )

    /**
     * Запрос на получение результата распознавания
     */
    override suspend fun getRecognitionResult(
        recognitionId: Long,
        request: RecognitionResultRequest,
    ): Result<RecognitionResultResponse> {
        val result = makeAuthorizedRequest(
            retryOnUnauthorized = false,
            serverCallContinuation = {
                recognitionServiceApi.getRecognitionResult(recognitionId, request)
            }
        )
        // A transport SocketTimeoutException is reshaped into a RemoteError with code 412 and a
        // null body. Callers then see it the same way as a server 412.
        if (result is Result.Failure && result.throwable is SocketTimeoutException) {
            return Result.RemoteError(
                code = 412,
                message = null,
                errorBody = null,
                throwable = RecognitionTimeoutException()
            )
        }
        if (result is Result.RemoteError) {
            return when (result.code) {
                // For a server 412, only the throwable is replaced and the code and body are kept.
                412 -> result.copy(throwable = RecognitionTimeoutException())
                415 -> {
                    // Here the field "cause" is read. A body such as {"cause": X} yields X, while
                    // a body that is not JSON or lacks the field falls back to the raw body text.
                    val cause = parseErrorCause(result.errorBody, "cause")
                    // The first entry whose value equals the cause is used, and no match gives
                    // UNKNOWN.
                    val resultCause = RecognitionResultResponse.Cause.entries
                        .firstOrNull { it.value == cause } ?: RecognitionResultResponse.Cause.UNKNOWN
                    val error: Throwable = when (resultCause) {
                        RecognitionResultResponse.Cause.BLUR -> RecognitionException.Blur("blur")
                        RecognitionResultResponse.Cause.DARK -> RecognitionException.Dark("dark")
                        RecognitionResultResponse.Cause.LIGHT -> RecognitionException.Light("light")
                        RecognitionResultResponse.Cause.SIZE -> RecognitionException.Size("size")
                        RecognitionResultResponse.Cause.TOO_MUCH_COINS -> RecognitionException.TooMuchCoins("dets")
                        RecognitionResultResponse.Cause.MEDAL -> RecognitionException.Medal("medal")
                        // UNKNOWN keeps the throwable that came with the RemoteError.
                        RecognitionResultResponse.Cause.UNKNOWN -> result.throwable
                    }
                    result.copy(throwable = error)
                }
                else -> result
            }
        }
        return result
    }

    override suspend fun sendMetrics(
        recognitionId: Long,
        metricsRequest: RecognitionMetricsRequest,
    ): Result<Unit> = makeAuthorizedRequest(
        retryOnUnauthorized = false,
        serverCallContinuation = {
            recognitionServiceApi.sendMetrics(recognitionId, metricsRequest)
        }
    )

    /**
     * Достаёт поле [field] из JSON-тела ошибки; без поля или при ошибке разбора возвращает тело как есть
     */
    private fun parseErrorCause(errorBody: String?, field: String? = null): String {
        // A null body is treated as empty text, and empty text fails JSON parsing in the branch
        // below.
        val body = errorBody ?: ""
        if (field != null) {
            return try {
                // getString throws JSONException when the field is absent, and the catch below
                // handles that case too.
                JSONObject(body).getString(field)
            } catch (e: JSONException) {
                // After printing the stack trace, the method returns the unparsed body as the
                // cause.
                e.printStackTrace()
                body
            }
        }
        return body
    }
}
