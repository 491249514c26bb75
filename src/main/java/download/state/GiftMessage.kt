package download.state

import app.navigation3.DialogData
import app.navigation3.NavigationCommand
import app.navigation3.UiText
import base.BaseViewModel
import kotlinx.parcelize.Parcelize

/** A message with one OK button, as the gift dialog shows a failed request. */
@Parcelize
internal class MessageDialog(private val message: UiText.ResText) :
    DialogData(message, message, DialogData.ButtonSpec.TextButton(android.R.string.ok))

/** Shows [text] in an alert dialog. */
internal fun BaseViewModel.showMessage(text: UiText.ResText) =
    commandQueue.enqueue(NavigationCommand.ShowAlertMessage(MessageDialog(text)))
