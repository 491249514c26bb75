/*
 * Resumable frame for a suspending call on CoinLocalDataSource, keeping just the resume value and
 * a state label. Resuming re-enters getShortCoinInfo with this frame as its continuation.
 */
package app.coin.local;

import coroutine.ContinuationFrame;
import coroutine.FrameDebugInfo;

import org.jetbrains.annotations.NotNull;

@FrameDebugInfo(c = "coin.identifier.features.coin_info.data.datasource.local.CoinInfoLocalDataSourceImpl", f = "CoinInfoLocalDataSourceImpl.kt", l = 28, m = "getShortCoinInfo")
/* compiled from: CoinInfoLocalDataSourceImpl.kt */
public final class ShortCoinInfoLookupContinuation extends ContinuationFrame {
    public Object result;
    public int label;
    public final CoinLocalDataSource this$0;

    public ShortCoinInfoLookupContinuation(CoinLocalDataSource coinInfoLocalDataSourceImpl, ContinuationFrame continuation) {
        super(continuation);
        this.this$0 = coinInfoLocalDataSourceImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // The sign bit on label marks the frame as resuming, leaving the low bits to hold the step
        // to continue from.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getShortCoinInfo(null, null, this);
    }
}
