/*
 * Holds the suspended state of CoinInfoViewModel.buildItems between suspensions. On resume it
 * stores the result and calls buildItems again with itself.
 */
package app.coininfo.ui;

import coin.identifier.features.coin_info.ui.CoinInfoViewModel;

import org.jetbrains.annotations.NotNull;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "coin.identifier.features.coin_info.ui.CoinInfoViewModel", f = "CoinInfoViewModel.kt", l = {282, 285}, m = "buildCoinProfileItems")
public final class BuildCoinProfileItemsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    // Values of buildItems saved here so they survive a suspension.
    public Object filterCoinInCollectionWithUserData;
    public Object buildItems;
    public Object result;
    // The point in buildItems to resume from; its sign bit also flags a resumption.
    public int label;
    public final CoinInfoViewModel viewModel;

    public BuildCoinProfileItemsContinuation(CoinInfoViewModel coinInfoViewModel, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = coinInfoViewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        // The stored result is what buildItems reads on resumption.
        this.result = obj;
        // Setting the sign bit marks a resumption. CoinInfoViewModel.buildItems then reuses this
        // continuation and continues from the stored label.
        this.label |= Integer.MIN_VALUE;
        // The return value, either a final result or a suspension marker, goes straight back to
        // the caller.
        return CoinInfoViewModel.buildItems(this.viewModel, null, null, null, this);
    }
}
