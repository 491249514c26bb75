/*
 * Handles a click on a dialog button of a TextInputDialogFragment by sending a cancel result under
 * the TEXT_INPUT key through FragmentResults; the dialog and the button id are not used.
 */
package app.dialog2;

import android.content.DialogInterface;

import app.navigation2.FragmentResults;

import routes.FragmentResultKeys;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ TextInputDialogFragment owner;

    public CancelClickListener(TextInputDialogFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        FragmentResultKeys key = FragmentResultKeys.TEXT_INPUT;
        FragmentResults.sendCancelResult(this.owner, key);
    }
}
