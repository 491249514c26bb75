package app.navigation2

import android.app.Activity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment

/** Insets controller of the activity's window, for the look of the status and navigation bars. */
fun Activity.getInsetsController2(): WindowInsetsControllerCompat =
    WindowCompat.getInsetsController(window, window.decorView)

/** Width of the activity's window in pixels. */
fun Fragment.getActivityWidth(): Int = requireActivity().resources.displayMetrics.widthPixels
