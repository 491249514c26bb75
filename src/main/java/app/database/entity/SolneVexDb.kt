/*
 * Stores a price for one MetalTypeDb value and when it was last updated.
 */
package app.database.entity

import coin.identifier.core.database.model.MetalTypeDb

data class SolneVexDb(
    val type: MetalTypeDb,
    val price: Double,
    val lastUpdate: Long
)
