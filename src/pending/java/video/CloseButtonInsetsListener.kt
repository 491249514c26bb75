package video

import Cc.dpToPx
import android.view.View
import coin.identifier.features.video.ui.VideoActivity
import viewext.getInsetsOrNone
import viewext.setMargins
import u0.M_2
import u0.p_2

class CloseButtonInsetsListener(private val value: Any) : p_2, pa.b_2 {
    constructor() : this(ArrayList<Any?>())

    override fun b(view: View, windowInsets: M_2): M_2 {
        // The margin is set, not added, so repeated inset passes don't stack: 10 dp plus the
        // inset's b value.
        val initialMargins = view.getInsetsOrNone(windowInsets, 647)
        (value as VideoActivity).binding.closeBtn.setMargins(
            top = Ae.b_2.a(10.dpToPx()) + initialMargins.b
        )
        return windowInsets
    }

    // Also serves as a provider of the wrapped value
    override fun get(): Any = value
}
