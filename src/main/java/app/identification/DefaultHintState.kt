/*
 * Defines one parcelable dialog description whose title, text and two text buttons all come from
 * string resources, with its result delivered under the capture-close warning request key.
 */
package app.identification

import app.navigation3.DialogData
import app.navigation3.DialogData.ButtonSpec
import app.navigation3.UiText
import coin.identifier.R
import kotlinx.parcelize.Parcelize

@Parcelize
object DefaultHintState : DialogData(
    title = UiText.ResText(R.string.capture_coins_close_dialog_title),
    text = UiText.ResText(R.string.capture_coins_close_dialog_text),
    positiveButton = ButtonSpec.TextButton(R.string.capture_coins_close_dialog_positive),
    negativeButton = ButtonSpec.TextButton(R.string.capture_coins_close_dialog_negative),
    requestKey = CaptureCoinsCloseWarning.CAPTURE_COINS_CLOSE_WARNING
)
