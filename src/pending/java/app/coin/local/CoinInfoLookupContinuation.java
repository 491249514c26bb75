/*
 * Resumable frame for a suspending call on CoinLocalDataSource. It keeps a long slot, the resume
 * value and a state label across the suspension, and resuming re-enters getCoinInfo with this
 * frame.
 */
package app.coin.local;

import coroutine.ContinuationFrame;
import coroutine.FrameDebugInfo;

import org.jetbrains.annotations.NotNull;

@FrameDebugInfo(c = "coin.identifier.features.coin_info.data.datasource.local.CoinInfoLocalDataSourceImpl", f = "CoinInfoLocalDataSourceImpl.kt", l = 16, m = "getCoinInfo")
/* compiled from: CoinInfoLocalDataSourceImpl.kt */
public final class CoinInfoLookupContinuation extends ContinuationFrame {
    public long J$0;
    public Object result;
    public int label;
    public final CoinLocalDataSource this$0;

    public CoinInfoLookupContinuation(CoinLocalDataSource coinInfoLocalDataSourceImpl, ContinuationFrame continuation) {
        super(continuation);
        this.this$0 = coinInfoLocalDataSourceImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Flagging label with the sign bit tells getCoinInfo it is being resumed, while the low
        // bits keep the state number.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getCoinInfo(null, 0L, null, this);
    }
}
