package app.navigation3

import android.os.Parcelable
import androidx.annotation.StringRes
import app.requestkey.RequestKeyHolder

/**
 * The positive button must carry a string resource, the negative defaults to ButtonSpec.No, and
 * dialogs are cancelable unless told otherwise.
 */
abstract class DialogData(
    val title: UiText,
    val text: UiText.ResText,
    val btnPositive: ButtonSpec.Text,
    val btnNegative: ButtonSpec = ButtonSpec.No,
    val cancelable: Boolean = true,
    val image: RequestKeyHolder<*>? = null
) : Parcelable {

    sealed class ButtonSpec {
        data object No : ButtonSpec()
        data class Text(@param:StringRes val resId: Int) : ButtonSpec()
    }
}
