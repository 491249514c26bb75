package coin.identifier.core.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import extensions.getRootInsets
import k0.c_2
import statusbar.StatusBarInsetsListener
import u0.A_2

/**
 * This view object is a plain empty FrameLayout view with handled WindowInsets.
 */
class SpaceLikeStatusBarView constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0, 0) {
    /**
     * Top padding is seeded from the root insets' b field before StatusBarInsetsListener is
     * attached; other paddings keep their existing values.
     */
    init {
        val initialPadding: c_2 =
            getRootInsets(519, 1)

        setPadding(
            paddingLeft,
            initialPadding.b,
            paddingRight,
            paddingBottom
        )

        A_2.d_2.k(
            this,
            StatusBarInsetsListener(this)
        )
    }
}
