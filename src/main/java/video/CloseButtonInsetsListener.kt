package video

import app.util.dpToPx
import android.view.View
import coin.identifier.features.video.ui.VideoActivity
import viewext.getRootInsets
import viewext.setMargins
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.datatransport.runtime.dagger.internal.Factory
import kotlin.math.roundToInt

class CloseButtonInsetsListener(private val value: Any) : OnApplyWindowInsetsListener, Factory<Any> {
    constructor() : this(ArrayList<Any?>())

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // The margin is set, not added, so repeated inset passes don't stack: 10 dp plus the
        // inset's top value.
        val initialMargins = view.getRootInsets(windowInsets, 647)
        (value as VideoActivity).binding.closeBtn.setMargins(
            top = dpToPx(10).roundToInt() + initialMargins.top
        )
        return windowInsets
    }

    // Also serves as a provider of the wrapped value
    override fun get(): Any = value
}
