/*
 * Keeps the state of CoinCollectionsLimitsInteractorImpl.canAddNewCollection across its single
 * suspension point. collection holds the limit it loaded, label records whether it has already
 * suspended, and result receives the resumed value.
 */
package collections.limits;

import org.jetbrains.annotations.NotNull;

import app.config.RecognitionLimit;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coin.identifier.features.collections.data.interactor.CoinCollectionsLimitsInteractorImpl", f = "CoinCollectionsLimitsInteractorImpl.kt", l = {20}, m = "canAddNewCollection")
public final class CanAddNewCollectionContinuation extends ContinuationImpl {
    public RecognitionLimit.Collection collection;
    public int label;
    public Object result;
    public final CoinCollectionsLimitsInteractorImpl this$0;

    public CanAddNewCollectionContinuation(CoinCollectionsLimitsInteractorImpl coinCollectionsLimitsInteractorImpl, ContinuationImpl completion) {
        super(completion);
        this.this$0 = coinCollectionsLimitsInteractorImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Sign bit marks the call as a resumption of this continuation.
        this.label |= Integer.MIN_VALUE;
        // Re-enters the method with this continuation only, so it continues from the saved label
        // and collection.
        return this.this$0.canAddNewCollection(this);
    }
}
