/*
 * Runs one of three deferred actions chosen by kind: re-showing a floating action button held
 * through a weak reference, reporting a camera capture failure to a callback, or passing an
 * IOException result to a profile writer's diagnostics. The untyped fields are cast according to
 * kind, so a task built with mismatched arguments fails with ClassCastException when it runs.
 */
package app.mycoins.tabs;

import androidx.camera.core.impl.CameraCaptureFailure;

import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabFragment;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.io.IOException;
import java.lang.ref.WeakReference;

// Runnable shared by several posted actions; kind selects which one runs.
public final class DeferredTask implements Runnable {

    public final int kind;

    public final Object param1;
    public final int param2;
    public final Object payload;

    /**
     * Argument order is target, value, kind, payload; the same slots are reused, with meanings
     * that depend on kind.
     */
    public DeferredTask(Object target, int value, int kind, Object payload) {
        this.kind = kind;
        this.param1 = target;
        this.param2 = value;
        this.payload = payload;
    }

    /**
     * Always builds a kind 0 task; the weak reference lets the button be collected while the task
     * waits to run.
     */
    public DeferredTask(WeakReference<ExtendedFloatingActionButton> buttonRef, MyCoinsTabFragment fragment, int textRes) {
        this.kind = 0;
        this.param1 = buttonRef;
        this.payload = fragment;
        this.param2 = textRes;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        int value = this.param2;
        Object target = this.param1;
        switch (kind) {
            case 0: {
                ExtendedFloatingActionButton button = (ExtendedFloatingActionButton) ((WeakReference) target).get();
                // A cleared reference means the button is gone, so the task ends without doing
                // anything.
                if (button != null) {
                    button.post(new FabTextUpdater(button, value));
                    // Animates scale and alpha back to 1 over 50 ms after a 20 ms delay, while the
                    // posted text update runs on a later pass of the button's queue.
                    button.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(50L).setStartDelay(20L)
                            .start();
                }
                return;
            }
            case 1: {
                CameraCaptureFailure failure = (CameraCaptureFailure) payload;
                ((androidx.camera.core.impl.CameraCaptureCallback) target).onCaptureFailed(value, failure);
                return;
            }
            default: {
                ((androidx.profileinstaller.DeviceProfileWriter) target).mDiagnostics.onResultReceived(value, (IOException) payload);
                return;
            }
        }
    }
}
