package app.search.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes the throwable of each emitted [SearchErrorUi] on to the wrapped collector.
 */
class MappingFlowCollector constructor(
    private val upstream: FlowCollector<Throwable?>
) : FlowCollector<SearchErrorUi> {
    override suspend fun emit(value: SearchErrorUi) {
        // Only the throwable is passed upstream, and the rest of the error model is dropped.
        upstream.emit(value.throwable)
    }
}
