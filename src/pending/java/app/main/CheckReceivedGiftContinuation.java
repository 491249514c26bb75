/*
 * Holds the state of a suspended call on MainActivityViewModel across its two recorded suspension
 * points. On each resume it stores the value, sets the sign bit of label to mark a resumption, and
 * re-enters the static showCollectionWelcomeRewardIfNeeded with the view model and itself. Which
 * point was reached lives in the remaining bits of label.
 */
package app.main;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.app.view.activity.main.MainActivityViewModel", f = "MainActivityViewModel.kt", l = {214, 215}, m = "checkReceivedGift")
public final class CheckReceivedGiftContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final MainActivityViewModel this$0;

    public CheckReceivedGiftContinuation(MainActivityViewModel mainActivityViewModel, ContinuationImpl continuation) {
        // The caller's continuation is kept as the completion that gets the final result.
        super(continuation);
        this.this$0 = mainActivityViewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return MainActivityViewModel.showCollectionWelcomeRewardIfNeeded(this.this$0, this);
    }
}
