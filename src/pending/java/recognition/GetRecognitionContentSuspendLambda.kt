/*
 * Runs a recognition request only while the repository status is Remote, tracks start and end
 * timestamps, and passes the first item's obverse image to uploadImages on success. Failures go
 * through toCoinError, which turns capture-quality causes from the server into
 * RecognitionQualityError values.
 */
package recognition

import app.speedtest.model.RecognitionContent
import app.speedtest.model.ResultKey
import app.speedtest.model.TrackingTimestamp
import coin.identifier.core.api.exception.AndroidCaptureCauseException
import coin.identifier.core.data.model.Lang
import errors.RecognitionQualityError
import remote.RemoteHttpException

suspend fun CoinRecognitionRepositoryImpl.getRecognitionContent(
    obverse: TrackingTimestamp,
    identify: Boolean,
    language: Lang,
): Result<RecognitionContent> {
    val state = statusState.value
    // Any state other than Remote fails at once, with no tracking and no network call.
    if (state !is RecognitionState.Remote) return Result.failure(state.toThrowable())
    tracker.track(obverse, ResultKey.PostStart, calendarProvider.now().timeInMillis)
    val result = fetchCoinRecognitionContent(obverse, state, identify, language)
    if (result.isSuccess) {
        val content = result.getOrThrow()
        tracker.track(obverse, ResultKey.PostEnd, calendarProvider.now().timeInMillis)
        // Nothing is uploaded if items is empty or its first obverseImage is null.
        content.items.firstOrNull()?.obverseImage?.let { uploadImages(obverse, it) }
    }
    // A success is returned unchanged.
    val error = result.exceptionOrNull() ?: return result
    return Result.failure(error.toCoinError())
}

private fun Throwable.toCoinError(): Throwable {
    if (this !is RemoteHttpException) return this
    // Other HTTP errors, and causes that are not capture-quality errors, pass through unchanged.
    val error = remoteCause as? AndroidCaptureCauseException ?: return this
    return when (error) {
        is AndroidCaptureCauseException.Blurry -> RecognitionQualityError.Blurry()
        is AndroidCaptureCauseException.TooDark -> RecognitionQualityError.TooDark()
        is AndroidCaptureCauseException.Overexposed -> RecognitionQualityError.Overexposed()
        is AndroidCaptureCauseException.NoCoin -> RecognitionQualityError.NoCoin()
        is AndroidCaptureCauseException.MultipleCoins -> RecognitionQualityError.MultipleCoins()
        is AndroidCaptureCauseException.TooFar -> RecognitionQualityError.TooFar()
    }
}
