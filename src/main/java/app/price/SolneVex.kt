/*
 * Holds a price for one MetalType, together with its last-update value as a Long.
 */
package app.price

import coin.identifier.core.data.model.metal.MetalType

data class SolneVex(
    val type: MetalType,
    val price: Double,
    val lastUpdate: Long
)
