package app.navigation2

import android.app.Activity
import android.view.View
import android.view.Window
import androidx.core.view.SoftwareKeyboardControllerCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

/**
 * Hides the soft keyboard of [window], by default the activity's window; [view] is the view that
 * holds it, by default the window's decor view.
 */
@JvmOverloads
fun Fragment.hideKeyboard(view: View? = null, window: Window? = null) {
    val target = window ?: requireActivity().window
    WindowCompat.getInsetsController(target, view ?: target.decorView).hide(WindowInsetsCompat.Type.ime())
}

/**
 * Keyboard controller for [view], which sits in [window] of [activity]; show() opens the soft
 * keyboard for the view once it has focus.
 */
@Suppress("UNUSED_PARAMETER")
fun createInsetsController(activity: Activity, window: Window, view: View): SoftwareKeyboardControllerCompat =
    SoftwareKeyboardControllerCompat(view)
