/*
 * Builds a Material alert dialog from a DialogData read from the fragment arguments.
 * onCreateDialog copies the data's request key and payload into the fragment's fields before it
 * attaches the click and back-key handlers, which receive this fragment. onCancel reports a cancel
 * result through FragmentResults only when a request key was set.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.navigation2.BottomSheetDialogUtils
import app.navigation2.FragmentResults
import app.navigation2.UiTextResolver
import app.navigation3.DialogData
import app.navigation3.UiText
import app.requestkey.RequestKeyHolder
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class AlertDialogFragment : DialogFragment() {

    internal var dismissListener: RequestKeyHolder<*>? = null
    internal var payload: Any? = null

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismissListener?.let { FragmentResults.sendCancelResult(this, it) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // API 33 added the class-typed getParcelable, so older versions use the deprecated form; a
        // missing "AlertMessage" argument makes the !! throw.
        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable("AlertMessage", DialogData::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelable<DialogData>("AlertMessage")
        }!!

        dismissListener = data.requestKey
        payload = data.payload

        val context = requireContext()
        return MaterialAlertDialogBuilder(context, 0).apply {
            // Title and message are set only when they differ from UiText.Empty.
            UiText.Empty.takeIf { it != data.title }?.let { setTitle(UiTextResolver.resolve(data.title, context)) }
            UiText.Empty.takeIf { it != data.text }?.let { setMessage(UiTextResolver.resolve(data.text, context)) }
            // A positive button is added only when one is given, and a negative one only when it
            // is a DialogData.ButtonSpec.TextButton.
            data.positiveButton?.let { setPositiveButton(it.resId, AlertPositiveClick(this@AlertDialogFragment)) }
            (data.negativeButton as? DialogData.ButtonSpec.TextButton)?.let { setNegativeButton(it.resId, AlertNegativeClick(this@AlertDialogFragment)) }
        }.create().apply {
            setCanceledOnTouchOutside(data.cancelable)
            BottomSheetDialogUtils.setBackKeyHandler(this, AlertDismiss(this, this@AlertDialogFragment))
        }
    }
}
