package app.identification

import coin.identifier.core.utils.model.NetworkState
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter

// Skips the current network state and retries the detector on later changes.
internal suspend fun collectNetworkState(viewModel: CaptureCoinsViewModel) {
    viewModel.networkMonitor.networkState()
        .drop(1)
        .filter { it == NetworkState.CONNECTED }
        .collect { viewModel.detector.retry() }
}
