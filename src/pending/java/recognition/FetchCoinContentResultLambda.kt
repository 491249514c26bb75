/*
 * Requests recognition content for a captured side and repeats the same request while it fails
 * with a RemoteHttpException caused by a network timeout. Any other result, success or failure, is
 * returned as it is.
 */
package recognition

import app.speedtest.model.RecognitionContent
import app.speedtest.model.TrackingTimestamp
import coin.identifier.core.api.exception.NetworkTimeoutException
import coin.identifier.core.data.model.Lang
import remote.RemoteHttpException

internal suspend fun CoinRecognitionRepositoryImpl.fetchCoinContentResult(
    obverse: TrackingTimestamp,
    remote: RecognitionState.Remote,
    identify: Boolean,
    language: Lang,
): Result<RecognitionContent> {
    var result: Result<RecognitionContent>
    // Повторяем запрос, пока ошибка вызвана сетевым таймаутом
    do {
        result = remoteDataSource.fetchItems(
            uid = obverse,
            obverseVersion = remote.commonConfig.version,
            reverseVersion = remote.commonConfig.version,
            identify = identify,
            language = language,
        )
        val error = result.exceptionOrNull()
    } while (error is RemoteHttpException && error.cause is NetworkTimeoutException)
    return result
}
