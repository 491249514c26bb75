package app.identification

import coin.identifier.core.utils.model.NetworkState
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the values that equal NetworkState.AVAILABLE.
class NetworkStateFilter<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Identity check: every other value, including null, is dropped without reaching
        // downstream.
        if (value === NetworkState.AVAILABLE) {
            downstream.emit(value)
        }
    }
}
