package app.main

import kotlinx.coroutines.flow.FlowCollector

// Passes only true values on to the delegate.
class FilterCollector<T>(
    private val delegate: FlowCollector<T>
) : FlowCollector<Boolean> {

    /**
     * Only true values reach the delegate. False values are dropped without any emission.
     */
    override suspend fun emit(value: Boolean) {
        if (value) {
            // Only true gets here, so the delegate always receives true.
            delegate.emit(value as T)
        }
    }
}
