package popular

import Jf.f_2
import Jf.g_2
import app.database.entity.PopularCoinWithInfoDb
import mapper.toCoin
import app.coin.model.PopularCoinWithInfo

/**
 * Wraps the upstream so each emitted list goes downstream converted one element at a time, keeping
 * size and order.
 */
class PopularCoinsFlow(private val upstream: f_2<List<PopularCoinWithInfoDb>>) : f_2<List<PopularCoinWithInfo>> {
    override suspend fun a(collector: g_2<List<PopularCoinWithInfo>>) {
        this.upstream.a(PopularCoinsMapper(collector))
    }

    private class PopularCoinsMapper(private val downstream: g_2<List<PopularCoinWithInfo>>) :
        g_2<List<PopularCoinWithInfoDb>> {
        override suspend fun h(value: List<PopularCoinWithInfoDb>) {
            downstream.h(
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
