package coin.identifier.features.account.ui.units

import androidx.annotation.StringRes
import coin.identifier.features.account.R

/**
 * The units offered by the measure units dialog, with their labels. The account screen stores IMPERIAL as
 * UnitSystem.IMPERIAL_US and METRIC as UnitSystem.METRIC.
 */
enum class MeasureUnitsUi(@param:StringRes val textRes: Int) {
    METRIC(R.string.common_units_metric),
    IMPERIAL(R.string.common_units_imperial),
}
