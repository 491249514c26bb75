/*
 * Resumable frame for a suspending call on CoinLocalDataSource. It holds the data source, one long
 * slot, the resume value and a state label, and resuming it calls getCoinInfos again with this
 * frame as the continuation.
 */
package app.coin.local;

import coroutine.ContinuationFrame;
import coroutine.FrameDebugInfo;

import org.jetbrains.annotations.NotNull;

@FrameDebugInfo(c = "coin.identifier.features.coin_info.data.datasource.local.CoinInfoLocalDataSourceImpl", f = "CoinInfoLocalDataSourceImpl.kt", l = 22, m = "getCoinInfo")
/* compiled from: CoinInfoLocalDataSourceImpl.kt */
public final class CoinInfoFetchContinuation extends ContinuationFrame {
    public long J$0;
    public Object result;
    public int label;
    public final CoinLocalDataSource this$0;

    public CoinInfoFetchContinuation(CoinLocalDataSource coinInfoLocalDataSourceImpl, ContinuationFrame continuation) {
        super(continuation);
        this.this$0 = coinInfoLocalDataSourceImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // The sign bit marks the frame as resuming, so the called method can tell a resumption
        // from a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getCoinInfos(null, 0L, null, this);
    }
}
