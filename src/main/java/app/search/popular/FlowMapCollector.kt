/*
 * Forwards, for each value, the throwable of the SearchErrorUi it carries to the upstream
 * collector.
 */
package app.search.popular

import app.search.ui.SearchErrorUi
import kotlinx.coroutines.flow.FlowCollector

class FlowMapCollector<T>(
    private val upstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is not a SearchErrorUi makes this cast throw ClassCastException.
        return upstream.emit((value as SearchErrorUi).throwable)
    }
}
