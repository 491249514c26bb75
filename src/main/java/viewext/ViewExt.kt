/*
 * View helpers that read root window insets, add them to padding, set margins from the existing
 * layout params, and hide the keyboard.
 */
package viewext

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Insets are read at call time; a view that is not attached gives null here and so Insets.NONE.
 */
fun View.getRootInsets(
    insets: WindowInsetsCompat? = ViewCompat.getRootWindowInsets(this),
    typeMask: Int = 519
): Insets {
    // Without insets the fallback Insets.NONE is returned.
    return insets?.let { it.getInsets(typeMask) } ?: Insets.NONE
}

fun View.getLayoutInflater(): LayoutInflater {
    return LayoutInflater.from(context)
}

fun ViewGroup.applyBottomInsetPadding() {
    val bottomInset = getRootInsets().bottom
    // The inset is added to the current bottom padding, so calling this twice adds it twice.
    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + bottomInset)
}

/**
 * Any side left out keeps its current margin; without MarginLayoutParams nothing changes.
 */
fun View.setMargins(
    left: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
    top: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
    right: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
    bottom: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        leftMargin = left
        topMargin = top
        rightMargin = right
        bottomMargin = bottom
        // Assigning layoutParams again requests a layout, so the new margins take effect.
        this@setMargins.layoutParams = this
    }
}

/** Hides the soft keyboard of this view's window. */
fun View.hideKeyboard() {
    ViewCompat.getWindowInsetsController(this)?.hide(WindowInsetsCompat.Type.ime())
}
