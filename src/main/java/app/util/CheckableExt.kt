package app.util

import android.widget.Checkable

/** Sets the checked state of a toggle such as a "read more" button. */
fun Checkable.applyChecked(checked: Boolean) {
    isChecked = checked
}
