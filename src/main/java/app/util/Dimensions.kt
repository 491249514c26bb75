package app.util

import android.content.res.Resources
import android.util.TypedValue
import androidx.fragment.app.Fragment

/**
 * Uses the system display metrics rather than a Context's resources. For example, 16 dp at
 * density 2.0 gives 32f.
 */
fun dpToPx(dp: Int): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics
    )
}

/** Width in pixels of this fragment's activity window; the fragment must be attached. */
fun Fragment.getActivityWidth(): Int = requireActivity().resources.displayMetrics.widthPixels
