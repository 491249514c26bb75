/*
 * Cancels at most once: the first cancel call marks the state under the lock, runs the stored
 * handle outside the lock, then clears cancelInProgress and wakes any threads waiting on this
 * object.
 */
package app.compat;

import androidx.fragment.app.e_2;

import app.handlers.CancelAction;

@Deprecated
public final class CancellationSignalCompat {

  public boolean canceled;
  public CancelAction cancelHandle;
  public boolean cancelInProgress;

  public final void cancel() {
    CancelAction handleReference;
    synchronized (this) {
      if (canceled) {
        return;
      }
      canceled = true;
      cancelInProgress = true;
      handleReference = cancelHandle;
    }

    // Running the handle outside the lock keeps callback code from holding this monitor, and
    // finally resets the flag even if the handle throws.
    try {
      if (handleReference != null) {
        e_2 action = handleReference.action;
        if (action != null) {
          action.run();
        } else {
          handleReference.cancelable.cancel();
          handleReference.onCancel.run();
        }
      }
    } finally {
      synchronized (this) {
        cancelInProgress = false;
        notifyAll();
      }
    }
  }
}
