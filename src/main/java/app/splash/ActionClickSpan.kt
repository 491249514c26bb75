/*
 * Text span whose clicks run the stored action, ignoring the clicked view.
 */
package app.splash

import android.text.style.ClickableSpan
import android.view.View

class ActionClickSpan(
    val action: () -> Unit,
) : ClickableSpan() {
    override fun onClick(widget: View) = action.invoke()
}
