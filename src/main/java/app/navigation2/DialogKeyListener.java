/*
 * Dialog key listener that claims every event with key code 4 and runs the supplied callback once
 * per press, on key-up only; any other key code is left to the dialog.
 */
package app.navigation2;

import android.content.DialogInterface;
import android.view.KeyEvent;

import kotlin.jvm.functions.Function0;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final Function0 onBackPressed;

    public DialogKeyListener(Function0 onBackPressed) {
        this.onBackPressed = onBackPressed;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if (i != 4) {
            return false;
        }
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            this.onBackPressed.invoke();
        }
        // The down event also returns true, so the dialog does not handle either half of the press
        // itself.
        return true;
    }
}
