/*
 * Shows a Material alert for one ErrorMessageUi entry, whose name is read from the fragment
 * arguments together with a cancel flag that defaults to true. That one flag drives setCancelable,
 * cancelling on an outside touch and the back-key handler.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.navigation2.BottomSheetDialogUtils
import coin.identifier.core.ui.model.ErrorMessageUi
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ErrorDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val cancelable = requireArguments().getBoolean("ErrorMessageCancelable", true)
        // A missing string fails requireNotNull, and a name that matches no ErrorMessageUi
        // constant makes valueOf throw IllegalArgumentException.
        val errorMessage = ErrorMessageUi.valueOf(requireNotNull(requireArguments().getString("ErrorMessage")))
        return MaterialAlertDialogBuilder(requireContext(), 0)
            .apply {
                // A titleResId of 0 means the dialog gets no title.
                if (errorMessage.titleResId != 0) setTitle(errorMessage.titleResId)
                setMessage(errorMessage.textResId)
                setCancelable(cancelable)
                // positive button label
                setPositiveButton(2131952251, ErrorClick(this@ErrorDialogFragment))
            }
            .create()
            .apply {
                setCanceledOnTouchOutside(cancelable)
                BottomSheetDialogUtils.setBackKeyHandler(
                    this,
                    ErrorDismiss(cancelable, this)
                )
            }
    }
}
