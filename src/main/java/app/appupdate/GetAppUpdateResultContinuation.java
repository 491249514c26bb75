/*
 * Keeps the suspended state of the interactor's onAppUpdateAvailable; resuming stores the result
 * and re-enters that method, passing this object as its continuation.
 */
package app.appupdate;

import org.jetbrains.annotations.NotNull;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "coin.identifier.features.app_update.data.interactor.AppUpdateInteractorImpl", f = "AppUpdateInteractorImpl.kt", l = 85, m = "getAppUpdateResult")
public final class GetAppUpdateResultContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public int argument;
    public Object result;
    public int label;
    public final AppUpdateInteractorImpl interactor;

    public GetAppUpdateResultContinuation(AppUpdateInteractorImpl interactorImpl, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.interactor = interactorImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit on label tells the method that this continuation is resuming, so it
        // continues from the stored state rather than starting over.
        this.label |= Integer.MIN_VALUE;
        return this.interactor.onAppUpdateAvailable(0, this);
    }
}
