/*
 * Kotlin Function0 that sends a cancel result under TEXT_INPUT for the captured fragment, then
 * dismisses the captured dialog. Because the result goes out first, it is sent even if dismissing
 * the dialog fails.
 */
package app.dialog2;

import android.app.Dialog;

import app.navigation2.FragmentResults;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import routes.FragmentResultKeys;

public final class DismissAction implements Function0 {
    public final /* synthetic */ TextInputDialogFragment viewModel;
    public final /* synthetic */ Dialog dialog;

    public DismissAction(TextInputDialogFragment fragment, Dialog dialog2) {
        this.viewModel = fragment;
        this.dialog = dialog2;
    }

    @Override
    public final Object invoke() {
        FragmentResultKeys key = FragmentResultKeys.TEXT_INPUT;
        FragmentResults.sendCancelResult(this.viewModel, key);
        this.dialog.dismiss();
        // Function0 must return a value, so Unit.INSTANCE is returned in place of a result.
        return Unit.INSTANCE;
    }
}
