package app.coininfo

import app.navigation3.DialogData
import app.navigation3.DialogData.ButtonSpec
import app.navigation3.NavigationCommand
import app.navigation3.UiText
import app.requestkey.RequestKeyHolder
import coin.identifier.R
import kotlinx.parcelize.Parcelize

/** The answer of the "discard changes" dialog of a coin's user data: the screen is then left. */
object CoinUserDataModeResult : RequestKeyHolder<Unit>("CoinUserDataModeResult")

/** Asks before leaving a coin's user data with unsaved changes. */
@Parcelize
object DiscardChangesDialog : DialogData(
    title = UiText.ResText(R.string.coin_user_data_discard_title),
    text = UiText.ResText(R.string.coin_user_data_discard_text),
    positiveButton = ButtonSpec.TextButton(R.string.coin_user_data_discard_positive),
    negativeButton = ButtonSpec.TextButton(R.string.coin_user_data_discard_negative),
    requestKey = CoinUserDataModeResult,
)

internal val DiscardChangesCommand = NavigationCommand.ShowAlertMessage(DiscardChangesDialog)
