/*
 * A dialog configuration whose texts and buttons are all fixed. The private constructor leaves the
 * companion's DEFAULT as the only instance reachable from outside, and @Parcelize makes it
 * Parcelable.
 */
package editprofile

import app.navigation3.DialogData
import app.navigation3.UiText
import coin.identifier.R
import kotlinx.parcelize.Parcelize

/** The profile's delete-account warning; its answer goes to [DeleteAccountWarningEvent.DELETE_ACCOUNT_WARNING]. */
@Parcelize
class DefaultConfig private constructor() : DialogData(
    title = UiText.ResText(R.string.delete_account_warning_title),
    text = UiText.ResText(R.string.delete_account_warning_text),
    positiveButton = ButtonSpec.TextButton(R.string.delete_account_warning_positive),
    negativeButton = ButtonSpec.TextButton(R.string.cancel),
    requestKey = DeleteAccountWarningEvent.DELETE_ACCOUNT_WARNING,
) {
    /**
     * Built once when the companion initialises, so every caller shares this one instance.
     */
    companion object {
        val DEFAULT = DefaultConfig()
    }
}
