package units

import android.content.DialogInterface
import app.navigation2.sendResult
import coin.identifier.features.account.ui.units.MeasureUnitsUi
import route.currency.UnitResultKey

/** A unit tapped in the measure units dialog goes back as the dialog's result (UnitResultKey), and the dialog closes. */
class UnitSelectionListener(
    private val measureUnits: List<MeasureUnitsUi>,
    private val fragment: MeasureUnitsDialog,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.sendResult(UnitResultKey, measureUnits[which])
        fragment.dismiss()
    }
}
