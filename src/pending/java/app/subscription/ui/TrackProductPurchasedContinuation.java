package app.subscription.ui;

import billing.model.ActiveSubscriptionInfo;

import org.jetbrains.annotations.NotNull;

import kotlin.qe.c_2;
import kotlin.qe.e_2;

/**
 * Keeps the product and flag of trackProductPurchased across its single suspension point.
 */
@e_2(c = "coin.identifier.features.subscription.ui.BaseDynamicSubscriptionViewModel", f = "BaseDynamicSubscriptionViewModel.kt", l = 115, m = "trackProductPurchased")
public final class TrackProductPurchasedContinuation extends c_2 {

    public Object result;

    public int resumeState;

    public ActiveSubscriptionInfo product;

    public boolean flag;
    public final BaseDynamicSubscriptionViewModel viewModel;

    public TrackProductPurchasedContinuation(BaseDynamicSubscriptionViewModel baseDynamicSubscriptionViewModel, c_2 continuation) {
        super(continuation);
        this.viewModel = baseDynamicSubscriptionViewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Flags the call as a resumption of this continuation.
        this.resumeState |= Integer.MIN_VALUE;
        // Placeholder arguments; the resumed method takes its values from this object's saved
        // fields.
        return this.viewModel.trackProductPurchased(null, false, this);
    }
}
