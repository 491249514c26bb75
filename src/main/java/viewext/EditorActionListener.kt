/*
 * Runs a receiver block on the text view when its editor action matches a chosen id, and reports
 * the event as handled.
 */
package viewext

import android.view.KeyEvent
import android.widget.TextView

class EditorActionListener(
    private val action: TextView.() -> Unit,
    private val imeActionId: Int
) : TextView.OnEditorActionListener {

    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        return if (actionId == imeActionId) {
            v!!.action()
            true
        } else {
            false
        }
    }
}
