/*
 * Editing helpers that move the cursor past the last character, or run a block when the keyboard
 * reports one chosen IME action.
 */
package viewext

import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText

fun EditText.moveCursorToEnd() {
    setSelection(text.length)
}


fun TextInputEditText.setOnEditorAction(
    imeActionId: Int,
    actionBlock: TextView.() -> Unit
) {
    setOnEditorActionListener(
        EditorActionListener(
            action = actionBlock,
            imeActionId = imeActionId
        )
    )
}
