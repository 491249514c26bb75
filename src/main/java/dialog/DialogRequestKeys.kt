package dialog

import app.requestkey.RequestKeyHolder

/** Result keys of the app's dialogs. */
object DialogRequestKeys {
    val ERROR_DIALOG = object : RequestKeyHolder<Unit>("ErrorDialogResultKey") {}
}
