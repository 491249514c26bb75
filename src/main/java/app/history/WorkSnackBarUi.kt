/*
 * A long-showing snack bar that reports scheduled work and offers an undo action, carrying the
 * work's UUID and a timestamp.
 */
package app.history

import coin.identifier.core.ui.model.SnackBarMessageUi
import app.navigation3.UiText
import java.util.UUID

class WorkSnackBarUi(
    val timestamp: Long,
    val workId: UUID
) : SnackBarMessageUi(
    message = UiText.ResText(R.string.work_scheduled),
    showing = SnackBarMessageUi.Showing.LONG,
    action = SnackBarMessageUi.Action(UiText.ResText(R.string.undo))
) {
}
