/*
 * Holds the state of a suspended call on MainActivityViewModel with one recorded suspension point.
 * On resume it stores the incoming value, sets the sign bit of label to mark the resumption, and
 * re-enters the static checkShowAppLaunchBanner with the view model, a null middle argument and
 * itself.
 */
package app.main;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.app.view.activity.main.MainActivityViewModel", f = "MainActivityViewModel.kt", l = {203}, m = "checkSoftAppUpdate")
public final class CheckSoftAppUpdateContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final MainActivityViewModel this$0;

    public CheckSoftAppUpdateContinuation(MainActivityViewModel mainActivityViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = mainActivityViewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The middle argument is null, so after resuming the method cannot rely on it and must use
        // its saved state.
        return MainActivityViewModel.checkShowAppLaunchBanner(this.this$0, null, this);
    }
}
