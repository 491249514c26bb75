package route.currency

import app.requestkey.RequestKeyHolder
import coin.identifier.features.account.ui.units.MeasureUnitsUi

/** The measure units dialog's result: the units picked (read by the account screen). */
object UnitResultKey : RequestKeyHolder<MeasureUnitsUi>("UnitResultKey")
