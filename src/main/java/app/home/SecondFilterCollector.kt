package app.home

import kotlinx.coroutines.flow.FlowCollector

// Passes a value on only when it is true.
class SecondFilterCollector<T>(val upstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Only Boolean values are allowed; other types throw, and false values are dropped.
        if (value as Boolean) {
            upstream.emit(value)
        }
    }
}
