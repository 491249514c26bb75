package app.navigation2

import app.formatting.DecimalFormatter
import coin.identifier.core.data.model.UnitSystem

// Default formatter used for unit values
val format = DecimalFormatter(3)

/**
 * Factory of UnitValue
 */
object UnitValueFactory {
    fun <V : Number> create(unitSystem: UnitSystem, value: V) = UnitValue(unitSystem.isMetric(), value)
}
