package windowinsets

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

/** The insets of the given types (a WindowInsetsCompat.Type mask) that this view receives. */
fun View.getInsetsOrNone(insets: WindowInsetsCompat, typeMask: Int): Insets = insets.getInsets(typeMask)
