package coinInfo.local.metal

import app.database.entity.SolneVexDb
import app.price.SolneVex
import coin.identifier.core.data.model.metal.MetalType
import coin.identifier.core.database.model.MetalTypeDb

/**
 * This when is exhaustive, so a new MetalType entry will not compile until it has a database
 * mapping here and in toSolneVex.
 */
fun MetalType.toMetalTypeDb(): MetalTypeDb =

    when (this) {
        MetalType.GOLD -> MetalTypeDb.GOLD
        MetalType.SILVER -> MetalTypeDb.SILVER
        MetalType.PALLADIUM -> MetalTypeDb.PALLADIUM
        MetalType.PLATINUM -> MetalTypeDb.PLATINUM
    }

fun SolneVex.toSolneVexDb(): SolneVexDb =
    SolneVexDb(type.toMetalTypeDb(), price, lastUpdate)

/**
 * Reverses toMetalTypeDb. Price and lastUpdate pass through unchanged in both directions.
 */
fun SolneVexDb.toSolneVex(): SolneVex {
    val metalType = when (type) {
        MetalTypeDb.GOLD -> MetalType.GOLD
        MetalTypeDb.SILVER -> MetalType.SILVER
        MetalTypeDb.PALLADIUM -> MetalType.PALLADIUM
        MetalTypeDb.PLATINUM -> MetalType.PLATINUM
    }
    return SolneVex(metalType, price, lastUpdate)
}
