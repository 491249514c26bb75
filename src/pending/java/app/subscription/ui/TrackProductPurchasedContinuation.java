/*
 * Kotlin coroutine continuation for BaseDynamicSubscriptionViewModel.trackProductPurchased. The
 * product and flag fields keep that call's arguments while it is suspended. invokeSuspend
 * re-enters the function with this object, so tracking resumes at the point held in resumeState,
 * and the function's return value is passed straight back.
 */
package app.subscription.ui;

import billing.model.ActiveSubscriptionInfo;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coin.identifier.features.subscription.ui.BaseDynamicSubscriptionViewModel", f = "BaseDynamicSubscriptionViewModel.kt", l = 115, m = "trackProductPurchased")
public final class TrackProductPurchasedContinuation extends ContinuationImpl {

    public Object result;

    /**
     * The low bits hold the resume point, and the sign bit, set in invokeSuspend, marks a
     * resumption rather than a fresh call.
     */
    public int resumeState;

    public ActiveSubscriptionInfo product;

    public boolean flag;
    public final BaseDynamicSubscriptionViewModel viewModel;

    /**
     * The caller's continuation is passed up, so that caller receives the outcome once tracking
     * completes.
     */
    public TrackProductPurchasedContinuation(BaseDynamicSubscriptionViewModel baseDynamicSubscriptionViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = baseDynamicSubscriptionViewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Flags the call as a resumption of this continuation.
        this.resumeState |= Integer.MIN_VALUE;
        // Returns the suspension marker or the final value exactly as trackProductPurchased gives
        // it, without wrapping it in Result.
        return this.viewModel.trackProductPurchased(null, false, this);
    }
}
