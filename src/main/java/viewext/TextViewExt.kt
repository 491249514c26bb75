/*
 * Sets a text view's text from UiText resolved against its context; the hiding variant removes the
 * view for UiText.Empty.
 */
package viewext

import android.view.View
import android.widget.TextView
import app.navigation3.UiText
import app.navigation2.resolve

fun TextView.bindText(textUi: UiText) {
    text = textUi.resolve(context)
}

fun TextView.bindTextOrHide(textUi: UiText) {
    if (textUi == UiText.Empty) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        text = textUi.resolve(context)
    }
}
