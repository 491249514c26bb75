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
import androidx.appcompat.app.AppCompatDelegateImpl
import insetutil.getInsetsOrNone
import androidx.appcompat.widget.ViewUtils
import provider.Provider
import resolver.Resolver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import video.CloseButtonInsetsListener

/**
 * One object serves two roles, chosen by how it is used. As a Provider it builds a Bridge, and as
 * an OnApplyWindowInsetsListener it handles insets according to kind. The delegate must match the role: a
 * CloseButtonInsetsListener for get(), a CoinUserPhotosGalleryDialogFragment for kind 0, and an AppCompatDelegateImpl
 * for any other kind. Any other pairing throws ClassCastException.
 */
class WindowInsetsHandler(
    @JvmField val delegate: Any,
    @JvmField val kind: Int,
) : OnApplyWindowInsetsListener, Provider {
    override fun get(): Any {
        // The listener's value must be a Context, or this cast throws.
        val context = (delegate as CloseButtonInsetsListener).value as Context
        val enumConverter = EnumConverter()
        val resolver = Resolver()
        return Bridge(context, enumConverter, resolver)
    }

    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        when (kind) {
            0 -> {
                // Only the top and bottom padding follow the insets; the left and right padding
                // are kept. The incoming insets are returned unchanged at the end, so nothing is
                // consumed here.
                val iinsets = getInsetsOrNone(view, windowInsets, 519)

                val binding = (delegate as CoinUserPhotosGalleryDialogFragment).binding
                binding.root.setPadding(
                    binding.root.paddingLeft,
                    iinsets.top,
                    binding.root.paddingRight,
                    iinsets.bottom,
                )
            }

            else -> {
                // This holds the incoming top value, while top may be zeroed below. Comparing the
                // two decides whether rebuilt insets are needed.
                val statusBarTop = windowInsets.getSystemWindowInsetTop()
                val behavior = delegate as AppCompatDelegateImpl
                var top = windowInsets.getSystemWindowInsetTop()
                val anchorView = behavior.mActionModeView
                var viewInsetLaidOut = false
                if (anchorView != null && anchorView.layoutParams is MarginLayoutParams) {
                    val mlp = anchorView.layoutParams as MarginLayoutParams
                    var anchorViewLayoutChanged = false
                    if (anchorView.isShown) {
                        // Both rects are allocated once and reused on every later pass.
                        if (behavior.mTempRect1 == null) {
                            behavior.mTempRect1 = Rect()
                            behavior.mTempRect2 = Rect()
                        }
                        val rectInsets = behavior.mTempRect1!!
                        val rectOut = behavior.mTempRect2!!
                        rectInsets[
                                windowInsets.getSystemWindowInsetLeft(),
                                windowInsets.getSystemWindowInsetTop(),
                                windowInsets.getSystemWindowInsetRight(),
                        ] =
                            windowInsets.getSystemWindowInsetBottom()
                        val parent = behavior.mSubDecor
                        ViewUtils.computeFitSystemWindows(parent, rectInsets, rectOut)
                        val topInset = rectInsets.top
                        val leftInset = rectInsets.left
                        val rightInset = rectInsets.right
                        val view = behavior.mSubDecor
                        val windowInsets2 = ViewCompat.getRootWindowInsets(view)
                        val leftInsets =
                            if (windowInsets2 == null) 0 else windowInsets2.getSystemWindowInsetLeft()
                        val rightInsets =
                            if (windowInsets2 == null) 0 else windowInsets2.getSystemWindowInsetRight()
                        // Margins are written only when they differ, and layoutParams is
                        // reassigned once after all checks. A pass with unchanged insets therefore
                        // requests no new layout.
                        if (mlp.topMargin != topInset || mlp.leftMargin != leftInset || mlp.rightMargin != rightInset) {
                            mlp.topMargin = topInset
                            mlp.leftMargin = leftInset
                            mlp.rightMargin = rightInset
                            anchorViewLayoutChanged = true
                        }
                        val context = behavior.mContext
                        // mStatusGuard is created on the first pass with a positive top inset; later passes
                        // resize it in place. It starts GONE and is made visible further down only
                        // when it exists. Index -1 appends it after the existing children of mSubDecor.
                        if (topInset > 0 && behavior.mStatusGuard == null) {
                            behavior.mStatusGuard = View(context)
                            behavior.mStatusGuard!!.visibility = View.GONE
                            val lp =
                                FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    mlp.topMargin,
                                    Gravity.TOP or Gravity.LEFT,
                                )
                            lp.leftMargin = leftInsets
                            lp.rightMargin = rightInsets
                            behavior.mSubDecor.addView(
                                behavior.mStatusGuard,
                                -1,
                                lp,
                            )
                        } else {
                            val view = behavior.mStatusGuard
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
                        viewInsetLaidOut = behavior.mStatusGuard != null
                        // The colour is picked only while mStatusGuard is not yet visible. The
                        // light-status-bar flag is therefore read when mStatusGuard is shown, not on every
                        // pass.
                        if (viewInsetLaidOut && behavior.mStatusGuard!!.visibility != View.VISIBLE) {
                            val topInsetView = behavior.mStatusGuard!!
                            // The guard colour follows the light-status-bar flag of the window.
                            if ((topInsetView.windowSystemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0) {
                                topInsetView.setBackgroundColor(
                                    androidx.core.content.ContextCompat.getColor(
                                        context,
                                        2131099654,
                                    ),
                                )
                            } else {
                                topInsetView.setBackgroundColor(
                                    androidx.core.content.ContextCompat.getColor(
                                        context,
                                        2131099653,
                                    ),
                                )
                            }
                        }
                        if (!behavior.mOverlayActionMode && viewInsetLaidOut) {
                            // The guard view covers the status bar, so its top inset is consumed.
                            top = 0
                        }
                    } else if (mlp.topMargin != 0) {
                        // For a hidden anchor the margin drops to 0, and viewInsetLaidOut stays
                        // false, so mStatusGuard is hidden below.
                        mlp.topMargin = 0
                        anchorViewLayoutChanged = true
                    }
                    if (anchorViewLayoutChanged) {
                        anchorView.layoutParams = mlp
                    }
                }
                val topInsetView2 = behavior.mStatusGuard
                // 0 and 8 are View.VISIBLE and View.GONE.
                topInsetView2?.visibility = if (viewInsetLaidOut) 0 else 8

                // New insets are built only when top was zeroed. For example, an incoming top of
                // 63 with mStatusGuard shown and mOverlayActionMode false gives left, right and bottom unchanged but a top of
                // 0.
                var windowInsetsCompat =
                    if (statusBarTop != top) {
                        val left = windowInsets.getSystemWindowInsetLeft()
                        val right = windowInsets.getSystemWindowInsetRight()
                        val bottom = windowInsets.getSystemWindowInsetBottom()
                        val builder: WindowInsetsCompat.Builder =
                            if (Build.VERSION.SDK_INT >= 34) WindowInsetsCompat.Builder(windowInsets) else WindowInsetsCompat.Builder(windowInsets)
                        builder.setSystemWindowInsets(androidx.core.graphics.Insets.of(left, top, right, bottom))
                        builder.build()
                    } else {
                        windowInsets
                    }
                // The result goes through the view's own inset handling. If that returns a
                // different object, it is re-wrapped for this view and returned instead.
                val insets = windowInsetsCompat.toWindowInsets()
                if (insets != null) {
                    val onApplyWindowInsets = view.onApplyWindowInsets(insets)
                    if (onApplyWindowInsets != insets) {
                        windowInsetsCompat =
                            WindowInsetsCompat.toWindowInsetsCompat(
                                onApplyWindowInsets,
                                view,
                            )
                    }
                }
                return windowInsetsCompat
            }
        }
        return windowInsets
    }
}
