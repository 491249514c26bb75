package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import app.navigation2.sendCancelResult
import app.navigation2.sendOkResult
import app.navigation2.sendResult
import app.requestkey.RequestKeyHolder

/** The positive button of an [AlertDialogFragment]: an OK result to its request key, if any, with the dialog's payload. */
internal class AlertPositiveClick(private val fragment: AlertDialogFragment) : DialogInterface.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.dismissListener?.let { key -> fragment.payload?.let { fragment.sendResult(key as RequestKeyHolder<Any?>, it) } ?: fragment.sendOkResult(key) }
    }
}

/** The negative button of an [AlertDialogFragment]: a cancel result to its request key, if any. */
internal class AlertNegativeClick(private val fragment: AlertDialogFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.dismissListener?.let { fragment.sendCancelResult(it) }
    }
}

/** Back key on an [AlertDialogFragment]: cancels it, so that onCancel sends the cancel result. */
internal class AlertDismiss(private val dialog: Dialog, private val fragment: AlertDialogFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.isCancelable) dialog.cancel()
    }
}

/** The button of an [ErrorDialogFragment] closes it. */
internal class ErrorClick(private val fragment: ErrorDialogFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.dismissAllowingStateLoss()
    }
}

/** Back key on an [ErrorDialogFragment]: closes it only when it is [cancelable]. */
internal class ErrorDismiss(private val cancelable: Boolean, private val dialog: Dialog) : () -> Unit {
    override fun invoke() {
        if (cancelable) dialog.dismiss()
    }
}
