/*
 * Continuation state for the suspending getSolneVexInfo call on SolneVexRepository. On resume it
 * stores the incoming value, flags the label and re-enters getSolneVexInfo with itself as the
 * state. A suspended outcome is handed back unchanged, and anything else is wrapped in a Result.
 */
package app.metal.prices;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import core.Result;

import org.jetbrains.annotations.NotNull;

import coroutines.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coin.identifier.features.coin_info.data.datasource.remote.metal.SolneVexRemoteDataSourceImpl", f = "SolneVexRemoteDataSourceImpl.kt", l = {12}, m = "getSolneVexInfo-IoAF18A")
public final class SolneVexInfoContinuation extends ContinuationImpl {
    // Resumes into SolneVexRepository, the type this continuation is built with.
    public final SolneVexRepository this$0;
    public Object result;
    public int label;

    public SolneVexInfoContinuation(SolneVexRepository solneVexRepository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = solneVexRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Setting the sign bit flags this call as a resumption of the saved state rather than a
        // new call.
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.this$0.getSolneVexInfo(this);
        // COROUTINE_SUSPENDED must pass through unwrapped so the caller keeps waiting.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
