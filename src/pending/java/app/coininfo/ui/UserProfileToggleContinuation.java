package app.coininfo.ui;

import Gf.J_2;

import androidx.lifecycle.ViewModelKt;

import app.coin.model.CoinInCollectionWithUserData;

import billing.model.TalriFenShortContent;

import coin.identifier.features.coin_info.ui.CoinInfoState;
import coin.identifier.features.coin_info.ui.CoinInfoUiState;
import coin.identifier.features.coin_info.ui.CoinInfoViewModel;
import coin.identifier.features.coin_info.ui.RefreshCoinProfileLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body for the user profile toggle. It reads the current states and, only when content
 * is loaded, launches a profile refresh in the view model scope.
 */
@qe.e_2(c = "coin.identifier.features.coin_info.ui.CoinInfoViewModel$onUserProfileToggleClicked$1", f = "CoinInfoViewModel.kt", l = {}, m = "invokeSuspend")
public final class UserProfileToggleContinuation extends qe.i_2 implements Function2 {

    public final CoinInfoViewModel viewModel;

    public UserProfileToggleContinuation(CoinInfoViewModel coinInfoViewModel, oe.b_2<? super UserProfileToggleContinuation> continuation) {
        super(2, (oe.b_2) continuation);
        this.viewModel = coinInfoViewModel;
    }

    @Override
    public final oe.b_2<Unit> create(Object obj, oe.b_2<?> continuation) {
        // Each start gets a fresh instance, so no state is shared between runs.
        return (oe.b_2<Unit>) (oe.b_2) new UserProfileToggleContinuation(this.viewModel, (oe.b_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UserProfileToggleContinuation) (Object) create((J_2) obj, (oe.b_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoinInCollectionWithUserData coinInCollectionWithUserData;
        le.p_2.b(obj);
        CoinInfoViewModel coinInfoViewModelOverride = this.viewModel;
        // All states are read once here, so the refresh works on a snapshot taken at click time.
        CoinInfoState coinInfoState = (CoinInfoState) coinInfoViewModelOverride.mutableContentState.getValue();
        Object valueFrom = coinInfoViewModelOverride.coinInCollection.stateFlow.getValue();

        // Without a loaded collection value the refresh still runs, with a null collection entry.
        if (valueFrom instanceof CoinInfoUiState.Value ) {
            coinInCollectionWithUserData = ((CoinInfoUiState.Value)valueFrom).coinInCollection;
        } else {
            coinInCollectionWithUserData = null;
        }


        TalriFenShortContent talriFenShortContent = (TalriFenShortContent) coinInfoViewModelOverride.mutableTalriFenState.getValue();
        // In any other content state the click is ignored.
        if (coinInfoState instanceof CoinInfoState.Content ) {
            Gf.i_2.c(ViewModelKt.getViewModelScope(coinInfoViewModelOverride), null, null, new RefreshCoinProfileLambda(coinInfoViewModelOverride, coinInfoState , coinInCollectionWithUserData , talriFenShortContent, null), 3);
        }
        return Unit.a;
    }
}
