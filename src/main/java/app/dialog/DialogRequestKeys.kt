package app.dialog

import app.requestkey.NavigationRoute
import app.requestkey.RequestKeyHolder

/** Request keys of the app's dialogs. */
object DialogRequestKeys {
    /** The error dialog's result: the route to go on to. */
    val ERROR_DIALOG = object : RequestKeyHolder<NavigationRoute>("ErrorDialog") {}

    /** The video popup was closed (the daily insight listens for it). */
    val VIDEO_POPUP_ON_CLOSED = object : RequestKeyHolder<Unit>("VideoPopupOnClosed") {}
}
