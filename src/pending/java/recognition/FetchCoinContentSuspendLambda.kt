/*
 * Limits the retrying fetch to 45 seconds in total, and if the timeout cancels it, the caller gets
 * a failure holding ApiError instead of null.
 */
package recognition

import app.speedtest.model.RecognitionContent
import app.speedtest.model.TrackingTimestamp
import coin.identifier.core.api.exception.ApiError
import coin.identifier.core.data.model.Lang
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun CoinRecognitionRepositoryImpl.fetchCoinRecognitionContent(
    obverse: TrackingTimestamp,
    remote: RecognitionState.Remote,
    identify: Boolean,
    language: Lang,
): Result<RecognitionContent> {
    val result = withTimeoutOrNull(45_000L) {
        fetchCoinContentResult(obverse, remote, identify, language)
    }
    return result ?: Result.failure(ApiError())
}
