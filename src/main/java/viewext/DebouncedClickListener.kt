package viewext

import android.view.View
import kotlin.jvm.internal.Ref
import app.splash.SkipButtonClickListener

class DebouncedClickListener(
    private val lastClickTime: Ref.LongRef,
    private val delegate: View.OnClickListener
) : View.OnClickListener {

    // Ignores clicks that come within 800 ms of the last accepted one
    override fun onClick (v: View?) {
        val currentTime = System.currentTimeMillis()
        // Strictly greater: a click exactly 800 ms later is dropped, and dropped clicks don't
        // extend the window.
        if (currentTime - 800L > lastClickTime.element) {
            lastClickTime.element = currentTime
            delegate.onClick (v!!)
        }
    }

}
