package app.appupdate;

import org.jetbrains.annotations.NotNull;

@qe.e_2(c = "coin.identifier.features.app_update.data.interactor.AppUpdateInteractorImpl", f = "AppUpdateInteractorImpl.kt", l = 73, m = "requestAppUpdateVersionCode")
public final class RequestAppUpdateVersionCodeContinuation extends qe.c_2 {

    public Object result;
    public int label;
    public final AppUpdateInteractorImpl interactor;

    public RequestAppUpdateVersionCodeContinuation(AppUpdateInteractorImpl interactorImpl, qe.c_2 continuation) {
        super(continuation);
        this.interactor = interactorImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resumption, so fetchAvailableVersionCode reuses this
        // continuation and continues from the stored label.
        this.label |= Integer.MIN_VALUE;
        return this.interactor.fetchAvailableVersionCode(this);
    }
}
