/*
 * One Runnable type that dispatches on a kind number to act on an untyped target: set an
 * AtomicBoolean, schedule a camera callback's work once, pass each entry of a set to a method,
 * call a method on a session, call a static helper, or run and clear a pending task. A target that
 * does not match the kind fails with ClassCastException.
 */
package app.work;

import androidx.camera.camera2.internal.Camera2CameraImpl;
import androidx.camera.camera2.internal.I0_2;
import androidx.camera.camera2.internal.M0_2;

import app.tasks.TaskHost;

import com.appsflyer.internal.AFj1nSDK;

import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DispatchRunnable implements Runnable {
    // Selects which kind of target this runnable acts on.
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((AtomicBoolean) this.target).set(true);
                break;
            case 1:
                Camera2CameraImpl.e_2.a_2 callback = (Camera2CameraImpl.e_2.a_2) this.target;
                // getAndSet(true) returns the previous flag, so only the first run for a given
                // callback schedules work on the executor; later runs do nothing.
                if (!callback.b.getAndSet(true)) {
                    callback.this$1.this$0.c.execute(new androidx.camera.camera2.internal.x_2(callback));
                    break;
                }
                break;
            case 2:
                // LinkedHashSet iterates its entries in insertion order.
                for (I0_2 entry : (LinkedHashSet<I0_2>) this.target) {
                    entry.d().h(entry);
                }
                break;
            case 3:
                M0_2 session = (M0_2) this.target;
                session.l(session);
                break;
            case 4:
                AFj1nSDK.b((AFj1nSDK) this.target);
                break;
            default:
                TaskHost.PendingTask pendingTask = (TaskHost.PendingTask) this.target;
                Runnable runnable = pendingTask.runnable;
                // The runnable is cleared only after it returns, so a later run of this wrapper
                // does nothing; if it throws, the field stays set.
                if (runnable != null) {
                    runnable.run();
                    pendingTask.runnable = null;
                    return;
                }
                return;
        }
    }
}
