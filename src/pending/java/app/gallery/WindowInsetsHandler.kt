package app.gallery

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import app.callbacks.EnumConverter
import bridge.Bridge
import i.g_2
import insetutil.getInsetsOrNone
import o.Z_2
import provider.Provider
import resolver.Resolver
import u0.A_2
import u0.M_2
import u0.p_2
import video.CloseButtonInsetsListener

/**
 * One object serves two roles, chosen by how it is used. As a Provider it builds a Bridge, and as
 * a p_2 it handles insets according to kind. The delegate must match the role: a
 * CloseButtonInsetsListener for get(), a CoinUserPhotosGalleryDialogFragment for kind 0, and a g_2
 * for any other kind. Any other pairing throws ClassCastException.
 */
class WindowInsetsHandler(
    @JvmField val delegate: Any,
    @JvmField val kind: Int,
) : p_2, Provider {
    override fun get(): Any {
        // The listener's value must be a Context, or this cast throws.
        val context = (delegate as CloseButtonInsetsListener).value as Context
        val enumConverter = EnumConverter()
        val resolver = Resolver()
        return Bridge(context, enumConverter, resolver)
    }

    override fun b(
        view: View,
        windowInsets: M_2,
    ): M_2 {
        when (kind) {
            0 -> {
                // Only the top and bottom padding follow the insets; the left and right padding
                // are kept. The incoming insets are returned unchanged at the end, so nothing is
                // consumed here.
                val iinsets = getInsetsOrNone(view, windowInsets, 519)

                val binding = (delegate as CoinUserPhotosGalleryDialogFragment).binding
                binding.root.setPadding(
                    binding.root.paddingLeft,
                    iinsets.b,
                    binding.root.paddingRight,
                    iinsets.d,
                )
            }

            else -> {
                // This holds the incoming top value, while top may be zeroed below. Comparing the
                // two decides whether rebuilt insets are needed.
                val statusBarTop = windowInsets.d()
                val behavior = delegate as g_2
                var top = windowInsets.d()
                val anchorView = behavior.E_3
                var viewInsetLaidOut = false
                if (anchorView != null && anchorView.layoutParams is MarginLayoutParams) {
                    val mlp = anchorView.layoutParams as MarginLayoutParams
                    var anchorViewLayoutChanged = false
                    if (anchorView.isShown) {
                        // Both rects are allocated once and reused on every later pass.
                        if (behavior.m0 == null) {
                            behavior.m0 = Rect()
                            behavior.n0 = Rect()
                        }
                        val rectInsets = behavior.m0!!
                        val rectOut = behavior.n0!!
                        rectInsets[
                                windowInsets.b(),
                                windowInsets.d(),
                                windowInsets.c(),
                        ] =
                            windowInsets.a()
                        val parent = behavior.K
                        Z_2.a(parent, rectInsets, rectOut)
                        val topInset = rectInsets.top
                        val leftInset = rectInsets.left
                        val rightInset = rectInsets.right
                        val view = behavior.K
                        val windowInsets2 = A_2.e_2.a(view)
                        val leftInsets =
                            if (windowInsets2 == null) 0 else windowInsets2.b()
                        val rightInsets =
                            if (windowInsets2 == null) 0 else windowInsets2.c()
                        // Margins are written only when they differ, and layoutParams is
                        // reassigned once after all checks. A pass with unchanged insets therefore
                        // requests no new layout.
                        if (mlp.topMargin != topInset || mlp.leftMargin != leftInset || mlp.rightMargin != rightInset) {
                            mlp.topMargin = topInset
                            mlp.leftMargin = leftInset
                            mlp.rightMargin = rightInset
                            anchorViewLayoutChanged = true
                        }
                        val context = behavior.t
                        // M is created on the first pass with a positive top inset; later passes
                        // resize it in place. It starts GONE and is made visible further down only
                        // when it exists. Index -1 appends it after the existing children of K.
                        if (topInset > 0 && behavior.M == null) {
                            behavior.M = View(context)
                            behavior.M!!.visibility = View.GONE
                            val lp =
                                FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    mlp.topMargin,
                                    Gravity.TOP or Gravity.LEFT,
                                )
                            lp.leftMargin = leftInsets
                            lp.rightMargin = rightInsets
                            behavior.K.addView(
                                behavior.M,
                                -1,
                                lp,
                            )
                        } else {
                            val view = behavior.M
                            if (view != null) {
                                val lp = view.layoutParams as MarginLayoutParams
                                if (lp.height != mlp.topMargin ||
                                    lp.leftMargin != leftInsets ||
                                    lp.rightMargin != rightInsets
                                ) {
                                    lp.height = mlp.topMargin
                                    lp.leftMargin = leftInsets
                                    lp.rightMargin = rightInsets
                                    view.layoutParams = lp
                                }
                            }
                        }
                        viewInsetLaidOut = behavior.M != null
                        // The colour is picked only while M is not yet visible. The
                        // light-status-bar flag is therefore read when M is shown, not on every
                        // pass.
                        if (viewInsetLaidOut && behavior.M!!.visibility != View.VISIBLE) {
                            val topInsetView = behavior.M!!
                            // The guard colour follows the light-status-bar flag of the window.
                            if ((topInsetView.windowSystemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0) {
                                topInsetView.setBackgroundColor(
                                    i0.a_2.getColor(
                                        context,
                                        2131099654,
                                    ),
                                )
                            } else {
                                topInsetView.setBackgroundColor(
                                    i0.a_2.getColor(
                                        context,
                                        2131099653,
                                    ),
                                )
                            }
                        }
                        if (!behavior.R && viewInsetLaidOut) {
                            // The guard view covers the status bar, so its top inset is consumed.
                            top = 0
                        }
                    } else if (mlp.topMargin != 0) {
                        // For a hidden anchor the margin drops to 0, and viewInsetLaidOut stays
                        // false, so M is hidden below.
                        mlp.topMargin = 0
                        anchorViewLayoutChanged = true
                    }
                    if (anchorViewLayoutChanged) {
                        anchorView.layoutParams = mlp
                    }
                }
                val topInsetView2 = behavior.M
                // 0 and 8 are View.VISIBLE and View.GONE.
                topInsetView2?.visibility = if (viewInsetLaidOut) 0 else 8

                // New insets are built only when top was zeroed. For example, an incoming top of
                // 63 with M shown and R false gives left, right and bottom unchanged but a top of
                // 0.
                var windowInsetsCompat =
                    if (statusBarTop != top) {
                        val left = windowInsets.b()
                        val right = windowInsets.c()
                        val bottom = windowInsets.a()
                        val builder: M_2.a_2 =
                            if (Build.VERSION.SDK_INT >= 34) M_2.c_2(windowInsets) else M_2.b_2(windowInsets)
                        builder.f(k0.c_2.a(left, top, right, bottom))
                        builder.b()
                    } else {
                        windowInsets
                    }
                // The result goes through the view's own inset handling. If that returns a
                // different object, it is re-wrapped for this view and returned instead.
                val insets = windowInsetsCompat.f()
                if (insets != null) {
                    val onApplyWindowInsets = A_2.c_2.a(view, insets)
                    if (onApplyWindowInsets != insets) {
                        windowInsetsCompat =
                            M_2.g(
                                view,
                                onApplyWindowInsets,
                            )
                    }
                }
                return windowInsetsCompat
            }
        }
        return windowInsets
    }
}
