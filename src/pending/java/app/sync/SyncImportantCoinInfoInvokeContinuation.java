/*
 * Continuation that resumes SyncImportantCoinInfoUseCase.invoke after a suspension. Its fields
 * hold values kept across suspensions: an object, three lists, two sets, an array list and two
 * flags, while label holds the step and result the resumed value.
 */
package app.sync;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.Result;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.app.data.usecase.sync.collections.SyncImportantCoinInfoUseCase", f = "SyncImportantCoinInfoUseCase.kt", l = {32, 36, 40, 49, 54, 55, 59}, m = "invoke-BWLJW6A")
public final class SyncImportantCoinInfoInvokeContinuation extends ContinuationImpl {
    public Object L$0;
    public List L$1;
    public List L$2;
    public List L$3;
    public Set L$4;
    public Set L$5;
    public ArrayList L$6;
    public boolean Z$0;
    public boolean Z$1;
    public int label;
    public Object result;
    // The use case whose invoke this continuation re-enters.
    public final SyncImportantCoinInfoUseCase this$0;

    public SyncImportantCoinInfoInvokeContinuation(SyncImportantCoinInfoUseCase useCase, ContinuationImpl completion) {
        super(completion);
        this.this$0 = useCase;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit marks this continuation as resuming, so invoke continues from label and its
        // saved fields rather than starting over.
        this.label |= Integer.MIN_VALUE;
        Object a2 = this.this$0.invoke(false, false, false, this);
        if (a2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return a2;
        }
        // A finished result is wrapped in Result, while the suspension marker passes through
        // unwrapped.
        return new Result<>(a2);
    }
}
