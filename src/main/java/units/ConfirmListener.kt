package units

import android.content.DialogInterface

/** The measure units dialog's OK button: closes the dialog, leaving the units as they are unless one was tapped. */
class ConfirmListener(private val fragment: MeasureUnitsDialog) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.dismiss()
    }
}
