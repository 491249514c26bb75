package app.navigation2

import android.app.Activity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Insets controller of the activity's window, for the look of the status and navigation bars. */
fun Activity.getInsetsController2(): WindowInsetsControllerCompat =
    WindowCompat.getInsetsController(window, window.decorView)
