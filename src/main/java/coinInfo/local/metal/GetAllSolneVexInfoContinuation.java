/*
 * Keeps the suspended state of SolneVexLocalDataSourceImpl.getAllSolneVexInfo so the call can
 * continue after it suspends. When the coroutine resumes, invokeSuspend stores the delivered
 * value, flags label and calls getAllSolneVexInfo again with this same object in place of a caller
 * continuation. What that call returns, either the finished value or COROUTINE_SUSPENDED, goes
 * straight back to the coroutine machinery.
 */
package coinInfo.local.metal;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.coin_info.data.datasource.local.metal.SolneVexLocalDataSourceImpl", f = "SolneVexLocalDataSourceImpl.kt", l = {21}, m = "getAllSolneVexInfo")
public final class GetAllSolneVexInfoContinuation extends ContinuationImpl {
    // Resume state: the low bits pick the suspension point, and invokeSuspend sets the sign bit on
    // every resume.
    public int label;
    // Value or failure delivered on resume, stored before getAllSolneVexInfo is re-entered so it
    // can read it there.
    public Object result;
    public final SolneVexLocalDataSourceImpl this$0;

    public GetAllSolneVexInfoContinuation(SolneVexLocalDataSourceImpl solneVexLocalDataSourceImpl, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = solneVexLocalDataSourceImpl;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Setting the sign bit marks this frame as resuming, so getAllSolneVexInfo reuses it.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getAllSolneVexInfo(this);
    }
}
