/*
 * Passes only true values on to the wrapped collector and drops false ones.
 */
package app.subscription.banner

import kotlinx.coroutines.flow.FlowCollector

class FilteredCollector(
    val upstream: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            upstream.emit(value)
        }
    }
}
