/*
 * Keeps the state of CoinCollectionsLimitsInteractorImpl.canAddCoinsToCollection across its
 * suspension points. collection and count hold values the method still needs after resuming, label
 * records the step reached, and result holds the value it was resumed with.
 */
package collections.limits;

import org.jetbrains.annotations.NotNull;

import app.config.RecognitionLimit;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coin.identifier.features.collections.data.interactor.CoinCollectionsLimitsInteractorImpl", f = "CoinCollectionsLimitsInteractorImpl.kt", l = {32, 36}, m = "canAddCoinsToCollection")
public final class CanAddCoinsContinuation extends ContinuationImpl {
    public RecognitionLimit.Collection collection;
    public int count;
    public int label;
    public Object result;
    public final CoinCollectionsLimitsInteractorImpl this$0;

    public CanAddCoinsContinuation(CoinCollectionsLimitsInteractorImpl coinCollectionsLimitsInteractorImpl, ContinuationImpl completion) {
        super(completion);
        this.this$0 = coinCollectionsLimitsInteractorImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Sign bit marks the call as a resumption of this continuation.
        this.label |= Integer.MIN_VALUE;
        // The other arguments go in as null and 0; the resumed method works from the fields saved
        // in this continuation.
        return this.this$0.canAddCoinsToCollection(null, null, 0, this);
    }
}
