package app.navigation3

import android.os.Parcelable
import androidx.annotation.StringRes
import app.requestkey.RequestKeyHolder

/**
 * An alert dialog (app.dialog.AlertDialogFragment): title, text and buttons. The negative button
 * is optional, and the dialog is cancelable unless told otherwise. The button results go to the
 * listener of [requestKey], when there is one.
 */
abstract class DialogData(
    val title: UiText,
    val text: UiText,
    val positiveButton: ButtonSpec.TextButton,
    val negativeButton: ButtonSpec? = null,
    val cancelable: Boolean = true,
    val requestKey: RequestKeyHolder<*>? = null,
    /** Carried by the positive button's result, when there is one. */
    val payload: Any? = null,
) : Parcelable {

    sealed class ButtonSpec {
        data class TextButton(@param:StringRes val resId: Int) : ButtonSpec()
    }
}
