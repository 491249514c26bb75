package utils

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.navigation3.UiText

/** The width of the screen the fragment's activity shows, in pixels. */
val Fragment.activityWidth: Int get() = resources.displayMetrics.widthPixels

/** [resId] formatted with [args]. */
fun formattedUiText(@StringRes resId: Int, vararg args: Any?): UiText = UiText.ResFormatted(resId, args.toList())
