/*
 * Turns a flow of database lists into a flow of PopularCoinWithInfo lists. collect subscribes to
 * upstream with PopularCoinsMapper, which maps each emitted list and emits it downstream, giving
 * one output list per upstream list and nothing before collection.
 */
package popular

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.database.entity.PopularCoinWithInfoDb
import identifier.mapping.toCoin
import app.coin.model.PopularCoinWithInfo

class PopularCoinsFlow(private val upstream: Flow<List<PopularCoinWithInfoDb>>) : Flow<List<PopularCoinWithInfo>> {
    override suspend fun collect(collector: FlowCollector<List<PopularCoinWithInfo>>) {
        this.upstream.collect(PopularCoinsMapper(collector))
    }

    private class PopularCoinsMapper(private val downstream: FlowCollector<List<PopularCoinWithInfo>>) :
        FlowCollector<List<PopularCoinWithInfoDb>> {
        override suspend fun emit(value: List<PopularCoinWithInfoDb>) {
            downstream.emit(
                value.map { pci ->
                    PopularCoinWithInfo(
                        pci.popularCoin.serverObjectId,
                        pci.info?.toCoin()
                    )
                }
            )
        }
    }
}
