/*
 * Feeds the recognition interactor's state stream into the view model's UI state. Collection
 * passes each state through RecognitionStateFilter, so only the current tracking session reaches
 * the emitter, which maps loading, failure and success onto RecognitionUiState. Failure and
 * success both cancel the view model's init job before writing state; success also runs the limit
 * check and stores the raw content in resultData before building the list items.
 */
package app.identification.ui

import app.recognition.error.RecognitionQualityError
import app.recognition.state.RecognitionState
import coin.identifier.features.identification.ui.result.RecognitionErrorUi
import kotlinx.coroutines.flow.FlowCollector

internal class CollectRecognitionState(
    private val viewModel: CoinIdentificationResultViewModel,
) {
    suspend fun collect() {
        // Suspends until the interactor's flow completes or the calling coroutine is cancelled.
        viewModel.recognitionInteractor.observeRecognitionState().collect(
            RecognitionStateFilter(
                downstream = RecognitionStateEmitter(viewModel),
                viewModel = viewModel,
            ),
        )
    }

    private class RecognitionStateEmitter(
        private val viewModel: CoinIdentificationResultViewModel,
    ) : FlowCollector<RecognitionState> {
        override suspend fun emit(value: RecognitionState) {
            val state = viewModel.uiStateFlow
            when (value) {
                is RecognitionState.Loading -> {
                    state.value = RecognitionUiState.Loading
                }

                is RecognitionState.Failure -> {
                    // A failure ends the init job; the type of the failure's throwable then picks
                    // the error variant.
                    viewModel.initJob?.cancel()
                    // Quality errors map one to one onto RecognitionErrorUi with feedback not yet
                    // sent, so a Blur error becomes RecognizeError(BLUR, false); any other
                    // throwable is wrapped as OtherError.
                    state.value = when (val throwable = value.throwable) {
                        is RecognitionQualityError -> RecognitionUiState.Error.RecognizeError(
                            errorUi = when (throwable) {
                                is RecognitionQualityError.Blur -> RecognitionErrorUi.BLUR
                                is RecognitionQualityError.Dark -> RecognitionErrorUi.DARK
                                is RecognitionQualityError.Bright -> RecognitionErrorUi.BRIGHT
                                is RecognitionQualityError.Small -> RecognitionErrorUi.SMALL
                                is RecognitionQualityError.NotACoin -> RecognitionErrorUi.NOT_A_COIN
                                is RecognitionQualityError.TooMuchCoins -> RecognitionErrorUi.TOO_MUCH_COINS
                                is RecognitionQualityError.Medal -> RecognitionErrorUi.MEDAL
                            },
                            feedbackSent = false,
                        )

                        else -> RecognitionUiState.Error.OtherError(throwable)
                    }
                }

                is RecognitionState.Success -> {
                    viewModel.initJob?.cancel()
                    viewModel.recognitionLimitsInteractor.checkLimit(value.trackingTs.value)
                    // resultData is written before the state changes, so anything reacting to
                    // Success already finds the raw content stored.
                    viewModel.resultData = value.recognitionContent
                    state.value = RecognitionUiState.Success(
                        data = viewModel.buildResultItems(
                            trackingTs = value.trackingTs,
                            recognitionContent = value.recognitionContent,
                        ),
                    )
                }
            }
        }
    }
}
