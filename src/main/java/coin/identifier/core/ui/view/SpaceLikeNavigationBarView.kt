package coin.identifier.core.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import viewext.getRootInsets
import androidx.core.graphics.Insets
import statusbar.NavigationBarInsetsListener
import androidx.core.view.ViewCompat

/**
 * This view object is a plain empty FrameLayout view with handled WindowInsets.
 */
class SpaceLikeNavigationBarView constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0, 0) {
    /**
     * Top padding is seeded from the root insets' bottom field before CallbackAdapter is attached;
     * other paddings keep their existing values.
     */
    init {
        val initialPadding: Insets =
            getRootInsets(typeMask = 519)

        setPadding(
            paddingLeft,
            initialPadding.bottom,
            paddingRight,
            paddingBottom
        )

        ViewCompat.setOnApplyWindowInsetsListener(
            this,
            NavigationBarInsetsListener(this)
        )
    }
}
