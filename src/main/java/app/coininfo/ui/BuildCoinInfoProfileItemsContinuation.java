/*
 * Saves CoinInfoViewModel.buildContent between its pauses; the fields hold the values that method
 * still needs after each suspension, and resuming re-enters it with this object.
 */
package app.coininfo.ui;

import app.coin.model.CoinFull;

import coin.identifier.features.coin_info.ui.CoinInfoViewModel;

import org.jetbrains.annotations.NotNull;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "coin.identifier.features.coin_info.ui.CoinInfoViewModel", f = "CoinInfoViewModel.kt", l = {309, 310, 313}, m = "buildCoinInfoProfileItems")
public final class BuildCoinInfoProfileItemsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    // Values kept across suspensions: the coin data, a caught error, the screen state, the
    // collection entry and the currency price flag.
    public CoinFull profileItems;
    public Object result;
    public Object throwable;
    public Object coinInfoState;
    public Object coinInCollectionWithUserData;
    public boolean currencyPriceFeatureFlag;
    public int label;
    public final CoinInfoViewModel viewModel;

    public BuildCoinInfoProfileItemsContinuation(CoinInfoViewModel coinInfoViewModel, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = coinInfoViewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so buildContent picks up from these fields instead of
        // starting a new run.
        this.label |= Integer.MIN_VALUE;
        CoinInfoViewModel coinInfoViewModel = this.viewModel;
        return coinInfoViewModel.buildContent(null, null, this);
    }
}
