package coin.identifier.core.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import extensions.getRootInsets
import k0.c_2
import app.compat.bridge.CallbackAdapter
import u0.A_2

/**
 * This view object is a plain empty FrameLayout view with handled WindowInsets.
 */
class SpaceLikeNavigationBarView constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0, 0) {
    /**
     * Top padding is seeded from the root insets' d field before CallbackAdapter is attached;
     * other paddings keep their existing values.
     */
    init {
        val initialPadding: c_2 =
            getRootInsets(519, 1)

        setPadding(
            paddingLeft,
            initialPadding.d,
            paddingRight,
            paddingBottom
        )

        A_2.d_2.k(
            this,
            CallbackAdapter(this)
        )
    }
}
