/*
 * Builds a single-choice dialog that lists every MeasurementSystem, with the one named in the
 * arguments preselected. Selection clicks go to a MeasurementUnitAdapter that holds the same array
 * and this fragment. Cancel goes through DialogClickListener.
 */
package coin.identifier.features.account.ui.units

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import coin.identifier.R
import dialogs.AppAlertDialogBuilder
import listeners.DialogClickListener
import units.MeasurementSystem
import units.MeasurementUnitAdapter

class MeasurementUnitDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val measurementSystems = MeasurementSystem.values()
        // key_selected_system must be present and must match a MeasurementSystem constant name
        // exactly. A missing value fails on !!, and an unknown name makes valueOf throw
        // IllegalArgumentException.
        val selectedSystem = requireArguments().getString("key_selected_system")!!.let { MeasurementSystem.valueOf(it) }

        // Labels are mapped from the same values() array, so each label's position matches the
        // enum order. For example, the second label belongs to measurementSystems[1], and indexOf
        // gives the matching checked position.
        val labels = measurementSystems.map { getString(it.labelRes) }.toTypedArray()

        val dialogBuilder = AppAlertDialogBuilder(requireContext(), 0).apply {
            setTitle(R.string.setting_measurement_units_title)
            setSingleChoiceItems(
                labels,
                measurementSystems.indexOf(selectedSystem),
                MeasurementUnitAdapter(measurementSystems, this@MeasurementUnitDialogFragment)
            )

            setNegativeButton(R.string.cancel, DialogClickListener(this@MeasurementUnitDialogFragment, 1))
        }

        return dialogBuilder.create()
    }

    companion object
}
