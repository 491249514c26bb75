/*
 * Runs one deferred action chosen by kind, using the target and argument captured at construction.
 * Kinds 0 and 1 pass an AuthResult to the target's callback, and kind 2 detaches a finished use
 * case from a camera session and closes any pending closer. Kind 3 sets an invalid-date error on a
 * text input layout, and any other kind, negatives included, goes to QonversionBillingService.a.
 */
package app.dispatch;

import android.content.Context;

import androidx.camera.core.q0_2;

import com.google.android.material.R;
import com.google.android.material.datepicker.F_2;
import com.google.android.material.datepicker.K_2;
import com.google.android.material.textfield.TextInputLayout;
import com.qonversion.android.sdk.internal.billing.BillingError;
import com.qonversion.android.sdk.internal.billing.QonversionBillingService;

import java.text.DateFormat;
import java.util.Date;

import auth.AuthResult;
import camera.CameraSession;
import camera.SessionCloser;
import provider.ProviderHolder;

import kotlin.jvm.functions.Function1;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    /**
     * Target and argument are untyped and each branch casts them, so a pairing that does not match
     * kind fails with ClassCastException when run executes, not at construction.
     */
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ResultCallbackOwner) this.target).callback().onResult((AuthResult) this.argument);
                return;
            case 1:
                ((ProviderHolder) this.target).callback().onResult((AuthResult) this.argument);
                return;
            case 2:
                // Drops the finished use case and releases a pending closer
                CameraSession cameraSession = (CameraSession) this.target;
                // Compared by identity: the session is cleared only while its use case is the very
                // object passed in, so a newer one set since then is kept.
                if (cameraSession.useCase != null && cameraSession.useCase == (q0_2) this.argument) {
                    cameraSession.useCase = null;
                    cameraSession.camera = null;
                }
                SessionCloser sessionCloser = cameraSession.closer;
                // The closer is closed and cleared whether or not the use case matched, and
                // clearing it keeps a later dispatch from closing it again.
                if (sessionCloser != null) {
                    sessionCloser.close();
                    cameraSession.closer = null;
                    return;
                }
                return;
            case 3:
                // Shows the expected date format when the typed date is invalid
                com.google.android.material.datepicker.e_2 watcher = (com.google.android.material.datepicker.e_2) this.target;
                Object formatString = this.argument;
                Object[] formatArgs = new Object[1];
                TextInputLayout inputLayout = watcher.a;
                Context context = inputLayout.getContext();
                String invalidFormat = context.getString(R.string.mtrl_picker_invalid_format);
                // Spaces in the pattern become U+00A0 no-break spaces, so for example the pattern
                // d MMM y stays on one line in the error.
                String useLine = String.format(context.getString(R.string.mtrl_picker_invalid_format_use), ((String) formatString).replace(' ', (char) 160));
                String exampleFormat = context.getString(R.string.mtrl_picker_invalid_format_example);
                Date date = new Date(K_2.d().getTimeInMillis());
                DateFormat dateFormat = watcher.c;
                formatArgs[0] = dateFormat.format(date).replace(' ', (char) 160);
                // The error has three lines: the invalid-format message, the expected pattern, and
                // an example date with its spaces also made no-break.
                inputLayout.setError(invalidFormat + "\n" + useLine + "\n" + String.format(exampleFormat, formatArgs));
                F_2 selectorWatcher = (F_2) watcher;
                selectorWatcher.s.getError();
                selectorWatcher.r.a();
                return;
            default:
                QonversionBillingService.a((Function1) this.target, (BillingError) this.argument);
                return;
        }
    }
}
