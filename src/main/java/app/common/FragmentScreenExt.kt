package app.common

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import coin.identifier.R

/** The main screen's bottom navigation, hidden while a screen over it is shown (the official set). */
fun Fragment.hideBottomBar() {
    activity?.findViewById<View>(R.id.navigationView)?.isVisible = false
}

fun Fragment.showBottomBar() {
    activity?.findViewById<View>(R.id.navigationView)?.isVisible = true
}

/** The width a full-width list has on this screen, in pixels. */
fun Fragment.availableWidth(): Int = resources.displayMetrics.widthPixels
