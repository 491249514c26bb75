/*
 * Passes sync, feedback, ping and image-fetch calls through to the remote API, timing the ping and
 * the fetch. Image upload splits the compressed bytes into fragments and uploads each one
 * concurrently in its own coroutine, with retries and a per-fragment time limit. It then awaits
 * all of them, logs each outcome and returns index-to-result pairs in fragment order. A fragment
 * that runs out of time is reported as an ApiError failure.
 */
package app.recognition

import app.chatbot.CoinInfoSource2
import app.speedtest.model.CompressedImage
import app.speedtest.model.TrackingTimestamp
import coin.identifier.core.api.model.request.CoinSideRequest
import coin.identifier.features.identification.data.model.CoinSide
import errors.ApiError
import kotlin.math.ceil
import kotlin.time.DurationUnit
import kotlin.time.measureTimedValue
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import network.toKotlinResult
import timber.log.Timber

internal class CoinRecognitionImageRemoteDataSourceImpl(
    @JvmField val recognitionRemoteApiManager: CoinInfoSource2
) : CoinRecognitionImageRemoteDataSource {

    override suspend fun requestSync(
        value: Int,
        inDevelop: Boolean
    ) {
        recognitionRemoteApiManager.requestSync(
            value = value,
            inDevelop = inDevelop
        )
    }

    override suspend fun notifyFeedback() {
        recognitionRemoteApiManager.notifyFeedback()
    }

    /**
     * Gives the ping's elapsed milliseconds on success, or -1 when it fails.
     */
    override suspend fun measureRequestDuration(): Long {
        return measureTimedValue {
            recognitionRemoteApiManager.ping().toKotlinResult()
        }.let { timed ->
            when (timed.value.isSuccess) {
                true -> timed.duration.toLong(DurationUnit.MILLISECONDS)
                false -> -1L
            }
        }
    }

    override suspend fun uploadImageFragmentsForRecognition(
        imageSavedTimeMilliseconds: TrackingTimestamp,
        compressedImage: CompressedImage,
        numberOfParts: Int,
        coinSide: CoinSide
    ): List<Pair<Int, Result<*>>> {
        val bytes = compressedImage.data
        require(numberOfParts > 0) { "numberOfParts must > 0" }
        // The fragment count can be below numberOfParts: 5 bytes in 4 parts gives size
        // ceil(1.25)=2 and count ceil(2.5)=3, so fragments of 2, 2 and 1 bytes. Empty data yields
        // no fragments.
        val fragmentsSize = ceil(bytes.size.toFloat() / numberOfParts).toInt()
        val count = ceil(bytes.size.toFloat() / fragmentsSize).toInt()
        val fragments: List<ByteArray> = List(count) { index ->
            bytes.copyOfRange(index * fragmentsSize, ((index + 1) * fragmentsSize).coerceAtMost(bytes.size))
        }

        return coroutineScope {
            fragments.mapIndexed { index, fragment ->
                val partNumber = index + 1
                val deferredResult = async {
                    // This limit covers the whole retry loop, because five 19-second requests plus
                    // 12 seconds of delays could exceed 45 seconds.
                    withTimeoutOrNull(45_000L) {
                        val side = when (coinSide) {
                            CoinSide.OBVERSE -> CoinSideRequest.OBVERSE
                            CoinSide.REVERSE -> CoinSideRequest.REVERSE
                        }
                        // Up to five attempts with a growing delay before each one; stops at the first success
                        val delayTimes = listOf(0L, 1000L, 2000L, 4000L, 5000L)
                        var indexPeriod = 0
                        var result: Result<*>
                        do {
                            // The first attempt starts without waiting.
                            delay(delayTimes[indexPeriod])
                            val timestamp = compressedImage.name
                            result = recognitionRemoteApiManager.uploadImageFragment(
                                timestampMilliseconds = imageSavedTimeMilliseconds.milliseconds,
                                byteArray = fragment,
                                numberOfParts = partNumber,
                                timestamp = timestamp,
                                type = compressedImage.mediaType,
                                coinSide = side,
                                timeout = 19_000L
                            )
                                .toKotlinResult()
                            indexPeriod++
                        } while (result.isFailure && indexPeriod < 5)
                        index to result
                    } ?: (index to Result.failure<Nothing>(ApiError()))
                }
                deferredResult
            }.awaitAll()
                .map { pair ->
                    val status = pair.second.toString()
                    Timber.d("fragment number = ${pair.first} status = $status")
                    pair
                }
        }
    }

    /**
     * Logs the fetch duration and success, then returns the unwrapped result unchanged.
     */
    override suspend fun getImageTimed(imageName: String): Result<*> {
        return measureTimedValue {
            recognitionRemoteApiManager.getImage(imageName = imageName).toKotlinResult()
        }.let { timedValue ->
            Timber.d("getImage=$imageName isSuccess=${!timedValue.value.isFailure} time=${timedValue.duration.toLong(DurationUnit.MILLISECONDS)}")
            timedValue.value
        }
    }
}
