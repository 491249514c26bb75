package insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import coin.identifier.core.R
import coin.identifier.core.ui.view.TitleBarView

/** Keeps the title bar's content below the window's top inset as the insets change. */
class InsetsListener(private val titleBar: TitleBarView) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val top = windowInsets.getInsets(519).top
        titleBar.findViewById<View>(R.id.titleBarContainer).updatePadding(top = top)
        return windowInsets
    }
}
