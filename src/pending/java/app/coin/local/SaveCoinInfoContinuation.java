/*
 * Resumable frame for saveCoinInfo on CoinLocalDataSource. It stores one object slot and one long
 * slot alongside the resume value and state label, and resuming hands this frame back to
 * saveCoinInfo.
 */
package app.coin.local;

import coroutine.ContinuationFrame;
import coroutine.FrameDebugInfo;

import org.jetbrains.annotations.NotNull;

@FrameDebugInfo(c = "coin.identifier.features.coin_info.data.datasource.local.CoinInfoLocalDataSourceImpl", f = "CoinInfoLocalDataSourceImpl.kt", l = {36, 37, 40}, m = "saveCoinInfo")
/* compiled from: CoinInfoLocalDataSourceImpl.kt */
public final class SaveCoinInfoContinuation extends ContinuationFrame {
    public Object L$0;
    public long J$0;
    public Object result;
    public int label;
    public final CoinLocalDataSource this$0;

    public SaveCoinInfoContinuation(CoinLocalDataSource coinInfoLocalDataSourceImpl, ContinuationFrame continuation) {
        super(continuation);
        this.this$0 = coinInfoLocalDataSourceImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // The sign bit marks a resumption, and the lower bits of label still say which step to
        // continue from.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.saveCoinInfo(null, 0L, this);
    }
}
