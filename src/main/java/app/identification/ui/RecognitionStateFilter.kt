/*
 * Wraps a downstream collector and forwards a recognition state only when its tracking timestamp
 * equals the view model's current one, so states from other sessions are silently dropped.
 */
package app.identification.ui

import app.recognition.state.RecognitionState
import kotlinx.coroutines.flow.FlowCollector

internal class RecognitionStateFilter(
    private val downstream: FlowCollector<RecognitionState>,
    private val viewModel: CoinIdentificationResultViewModel,
) : FlowCollector<RecognitionState> {
    override suspend fun emit(value: RecognitionState) {
        // Only states of the current tracking session are passed on.
        if (value.trackingTs == viewModel.trackingTimestamp) {
            downstream.emit(value)
        }
    }
}
