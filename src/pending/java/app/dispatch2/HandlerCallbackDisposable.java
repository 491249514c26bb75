package app.dispatch2;

import coroutines.Disposable;

// Cancels a posted callback task on a handler
public final class HandlerCallbackDisposable implements Disposable {

    /** Handler holding the callback */
    public final HandlerHolder handler;

    /** Callback task */
    public final Runnable action;

    public HandlerCallbackDisposable(HandlerHolder handler, Runnable action) {
        this.handler = handler;
        this.action = action;
    }

    /**
     * Removes only pending posts of this exact Runnable; a callback already running is not
     * stopped.
     */
    @Override
    public final void dispose() {
        handler.mainHandler.removeCallbacks(action);
    }
}
