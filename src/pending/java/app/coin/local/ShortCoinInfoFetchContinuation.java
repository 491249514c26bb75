/*
 * Resumable frame for a suspending call on CoinLocalDataSource that keeps only the resume value
 * and a state label. Resuming passes this frame back into getShortCoinInfos.
 */
package app.coin.local;

import coroutine.ContinuationFrame;
import coroutine.FrameDebugInfo;

import org.jetbrains.annotations.NotNull;

@FrameDebugInfo(c = "coin.identifier.features.coin_info.data.datasource.local.CoinInfoLocalDataSourceImpl", f = "CoinInfoLocalDataSourceImpl.kt", l = 32, m = "getShortCoinInfo")
/* compiled from: CoinInfoLocalDataSourceImpl.kt */
public final class ShortCoinInfoFetchContinuation extends ContinuationFrame {
    public Object result;
    public int label;
    public final CoinLocalDataSource this$0;

    public ShortCoinInfoFetchContinuation(CoinLocalDataSource coinInfoLocalDataSourceImpl, ContinuationFrame continuation) {
        super(continuation);
        this.this$0 = coinInfoLocalDataSourceImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Setting the sign bit flags this as a resumption, so the called method can tell it apart
        // from a new call that has no frame yet.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getShortCoinInfos(null, null, this);
    }
}
