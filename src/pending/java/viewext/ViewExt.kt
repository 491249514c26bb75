package viewext

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import k0.c_2
import u0.A_2
import u0.M_2

fun View.getRootInsets(
    insets: M_2? = A_2.e_2.a(this),
    typeMask: Int = 519
): c_2 {
    // Without insets the fallback c_2.e is returned.
    return insets?.let { it.a.f(typeMask) } ?: c_2.e
}

fun View.getLayoutInflater(): LayoutInflater {
    return LayoutInflater.from(context)
}

fun ViewGroup.applyBottomInsetPadding() {
    val bottomInset = getRootInsets().d
    // Adds to the current bottom padding, so repeated calls stack the inset.
    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + bottomInset)
}

/**
 * Omitted sides keep their margins; views without MarginLayoutParams are left unchanged.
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
        // Reassigning layoutParams requests a layout so the new margins apply.
        this@setMargins.layoutParams = this
    }
}
