/*
 * Fetches metal prices from the remote API and turns them into a map keyed by MetalType; a failed
 * call stays a failure inside the returned Result.
 */
package app.metal.prices

import app.chatbot.RemoteApiManager
import coin.identifier.core.data.model.metal.MetalType
import storage.toKotlinResult

internal class SolneVexRepository(
    private val remoteManager: RemoteApiManager,
) : SolneVexRemoteDataSource {

    override suspend fun getSolneVexInfo(): Result<Map<MetalType, Double>> {
        return remoteManager.getSolneVexInfo().toKotlinResult()
            .map { response ->
                val pricesDTO = response.prices
                    ?: return@map emptyMap()

                // Only metals with a non-null price become entries, so gold and silver set with
                // palladium and platinum null gives a two-entry map.
                HashMap<MetalType, Double>().apply {
                    pricesDTO.gold?.let {
                        put(MetalType.GOLD, it.toDouble())
                    }
                    pricesDTO.silver?.let {
                        put(MetalType.SILVER, it.toDouble())
                    }
                    pricesDTO.palladium?.let {
                        put(MetalType.PALLADIUM, it.toDouble())
                    }
                    pricesDTO.platinum?.let {
                        put(MetalType.PLATINUM, it.toDouble())
                    }
                }
            }
    }
}
