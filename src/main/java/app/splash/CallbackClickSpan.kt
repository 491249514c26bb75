/*
 * Text span whose clicks invoke the stored callback; the clicked view goes unused.
 */
package app.splash

import android.text.style.ClickableSpan
import android.view.View

class CallbackClickSpan(
    val callback: () -> Unit,
) : ClickableSpan() {
    override fun onClick(widget: View) = callback.invoke()
}
