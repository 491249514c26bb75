/*
 * Turns a PremiumState flow into a Boolean flow that emits one value for each source emission:
 * true for PREMIUM and false for any other state.
 */
package app.auth3

import coin.identifier.core.data.model.PremiumState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PremiumStateFlow(
    private val source: Flow<PremiumState>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(
            FlowCollector<PremiumState> { state ->
                collector.emit(state == PremiumState.PREMIUM)
            }
        )
    }
}
