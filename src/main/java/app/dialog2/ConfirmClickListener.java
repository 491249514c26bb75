/*
 * On a dialog button click, pops the owning TextInputDialogFragment off its navigation back stack
 * and then sends the input field's current text as the TEXT_INPUT result through FragmentResults.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.text.Editable;

import app.navigation2.FragmentResults;

import androidx.navigation.fragment.NavHostFragment;

import routes.FragmentResultKeys;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ TextInputDialogFragment owner;

    public ConfirmClickListener(TextInputDialogFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        TextInputDialogFragment owner = this.owner;
        // The back-stack pop comes before the text is read from the binding, so the field is read
        // after navigation has been asked to leave this fragment.
        NavHostFragment.findNavController(owner).popBackStack();
        FragmentResultKeys key = FragmentResultKeys.TEXT_INPUT;
        Editable text = owner.getBinding().inputField.getText();
        String s;
        if (text != null) {
            s = text.toString();
        } else {
            s = null;
        }
        // A null Editable is sent as an empty string, so the receiver of the result never gets
        // null.
        FragmentResults.sendResult(owner, key, s == null ? "" : s);
    }
}
