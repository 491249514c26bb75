/*
 * Holds the state of a suspended call on MainActivityViewModel with one recorded suspension point.
 * On resume it stores the incoming value, sets the sign bit of label so the callee sees a
 * resumption rather than a fresh call, and re-enters the instance method waitMandatoryUpdate with
 * itself as the continuation.
 */
package app.main;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.app.view.activity.main.MainActivityViewModel", f = "MainActivityViewModel.kt", l = {101}, m = "isMandatoryAppUpdate")
public final class IsMandatoryAppUpdateContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final MainActivityViewModel this$0;

    public IsMandatoryAppUpdateContinuation(MainActivityViewModel mainActivityViewModel, ContinuationImpl continuation) {
        // The caller's continuation becomes the completion that receives the final result.
        super(continuation);
        this.this$0 = mainActivityViewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.waitMandatoryUpdate(this);
    }
}
