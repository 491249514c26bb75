/*
 * Describes what the result screen shows: loading, an error, or a success holding the result list
 * items.
 */
package app.identification.ui

import coin.identifier.features.identification.ui.result.RecognitionErrorUi

internal sealed class RecognitionUiState {
    data object Loading : RecognitionUiState()

    /**
     * Errors split into recognition-quality failures, which carry a UI reason and a feedback-sent
     * flag, and any other throwable.
     */
    sealed class Error : RecognitionUiState() {
        data class RecognizeError(
            val errorUi: RecognitionErrorUi,
            val feedbackSent: Boolean,
        ) : Error()

        data class OtherError(
            val throwable: Throwable,
        ) : Error()
    }

    data class Success(
        val data: List<ResultListItem>,
    ) : RecognitionUiState()
}
