/*
 * Continuation that resumes SyncImportantCoinInfoUseCase.updateCoinInfoReferences, holding three
 * saved objects and an Iterator in L$0 to L$3 across suspensions, plus the step in label and the
 * resumed value in result.
 */
package app.sync;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.app.data.usecase.sync.collections.SyncImportantCoinInfoUseCase", f = "SyncImportantCoinInfoUseCase.kt", l = {82, 88, 95, 102}, m = "updateCoinInfoReferences")
public final class UpdateCoinInfoReferencesContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Iterator L$3;
    public int label;
    public Object result;
    public final SyncImportantCoinInfoUseCase this$0;

    public UpdateCoinInfoReferencesContinuation(SyncImportantCoinInfoUseCase useCase, ContinuationImpl completion) {
        super(completion);
        this.this$0 = useCase;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // With the sign bit set, the next call re-enters updateCoinInfoReferences through this
        // continuation; all four arguments passed are null.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.updateCoinInfoReferences(null, null, null, null, this);
    }
}
