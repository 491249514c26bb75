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

/** A value in the user's unit system: [metric] tells whether it is per gram (else per troy ounce). */
class UnitValue(val value: Double, val metric: Boolean) {

    /** Formats [valueInUnits] with [formatter] (e.g. a currency formatter). */
    fun format(valueInUnits: Double, formatter: (Double) -> String): FormattedUnitValue =
        FormattedUnitValue(formatter(valueInUnits))
}

class FormattedUnitValue(val text: String)

object UnitValueFactory {
    fun create(unitSystem: UnitSystem, value: Double): UnitValue = UnitValue(value, unitSystem.isMetric())
}
