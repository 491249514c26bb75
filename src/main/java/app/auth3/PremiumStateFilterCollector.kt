/*
 * Wraps a collector so that UNDEFINED premium states are dropped and every other state is passed
 * on unchanged.
 */
package app.auth3

import coin.identifier.core.data.model.PremiumState
import kotlinx.coroutines.flow.FlowCollector

@Suppress("FunctionName")
fun PremiumStateFilterCollector(
    delegate: FlowCollector<PremiumState>,
) = FlowCollector<PremiumState> { value: PremiumState ->
    if (value != PremiumState.UNDEFINED) {
        delegate.emit(value)
    }
}
