/*
 * Holds the paused state of CoinInfoViewModel.loadPreferredCurrency; on resume it stores the
 * result and calls that method again with itself as the continuation.
 */
package app.coininfo.ui;

import coin.identifier.features.coin_info.ui.CoinInfoViewModel;

import org.jetbrains.annotations.NotNull;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "coin.identifier.features.coin_info.ui.CoinInfoViewModel", f = "CoinInfoViewModel.kt", l = 329, m = "getPreferredCurrency")
public final class GetPreferredCurrencyContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public final CoinInfoViewModel viewModel;

    public Object result;

    public GetPreferredCurrencyContinuation(CoinInfoViewModel coinInfoViewModel, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = coinInfoViewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Marking label with the sign bit makes loadPreferredCurrency reuse this continuation and
        // carry on from where it paused.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.loadPreferredCurrency(this);
    }
}
