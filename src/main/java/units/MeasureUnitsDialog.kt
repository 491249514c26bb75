/*
 * Shows a single-choice dialog for metric or imperial units, starting from the choice passed in
 * the navigation route. The dialog passes itself to UnitSelectionListener and ConfirmListener,
 * which handle row selection and the OK button.
 */
package units

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.toRoute
import app.navigation.route.MeasurementUnitDialogRoute
import coin.identifier.features.account.R
import coin.identifier.features.account.ui.units.MeasureUnitsUi
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class MeasureUnitsDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Arguments are read from the back stack entry for MeasurementUnitDialogRoute, so the
        // dialog must be opened through that route, or the lookup throws.
        val args = findNavController().getBackStackEntry<MeasurementUnitDialogRoute>().toRoute<MeasurementUnitDialogRoute>()
        val measureUnits = MeasureUnitsUi.entries
        val currentInMetrics = if (args.isMetric) MeasureUnitsUi.METRIC else MeasureUnitsUi.IMPERIAL
        val units = measureUnits.map { getString(it.textRes) }.toTypedArray()
        // Labels and the preselected index both come from MeasureUnitsUi.entries, so rows follow
        // enum order and the checked row matches the route's isMetric flag.
        val currIndex = measureUnits.indexOf(currentInMetrics)
        return MaterialAlertDialogBuilder(requireContext(), 0)
            .setTitle(R.string.units)
            .setSingleChoiceItems(units, currIndex, UnitSelectionListener(measureUnits, this))
            .setPositiveButton(R.string.ok, ConfirmListener(this))
            .create()
    }

}
