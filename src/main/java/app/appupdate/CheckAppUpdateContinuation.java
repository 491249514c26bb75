/*
 * Holds the paused state of AppUpdateInteractorImpl.checkAppUpdate across its suspension points;
 * resuming stores the incoming result and calls that method again with this object.
 */
package app.appupdate;

import org.jetbrains.annotations.NotNull;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "coin.identifier.features.app_update.data.interactor.AppUpdateInteractorImpl", f = "AppUpdateInteractorImpl.kt", l = {57, 59}, m = "checkAppUpdate")
public final class CheckAppUpdateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;
    public int label;
    public final AppUpdateInteractorImpl interactor;

    public CheckAppUpdateContinuation(AppUpdateInteractorImpl interactorImpl, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.interactor = interactorImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Setting the sign bit on label marks this continuation as resuming, so checkAppUpdate
        // continues from the stored state instead of wrapping it in a new continuation.
        this.label |= Integer.MIN_VALUE;
        return this.interactor.checkAppUpdate(this);
    }
}
