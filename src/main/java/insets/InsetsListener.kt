package insets

import android.view.View
import android.widget.LinearLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import coin.identifier.core.ui.view.TitleBarView

/**
 * Keeps the title bar's content below the top inset on every insets change, as the bar does once when it is built;
 * the insets are returned unconsumed.
 */
class InsetsListener(private val titleBar: TitleBarView) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val top = windowInsets.getInsets(519).top
        (titleBar.getChildAt(0) as? LinearLayout)?.updatePadding(top = top)
        return windowInsets
    }
}
