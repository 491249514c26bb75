/*
 * Reads three state values from CoinInfoViewModel and, only when the content state is Content,
 * launches RefreshCoinProfileLambda with them in the view model's scope. The body has no
 * suspension point of its own and returns Unit at once, so the refresh runs as a separate
 * coroutine.
 */
package app.coininfo.ui;

import kotlinx.coroutines.CoroutineScope;

import androidx.lifecycle.ViewModelKt;

import app.coin.model.CoinInCollectionWithUserData;

import billing.model.TalriFenShortContent;

import coin.identifier.features.coin_info.ui.CoinInfoState;
import coin.identifier.features.coin_info.ui.CoinInfoUiState;
import coin.identifier.features.coin_info.ui.CoinInfoViewModel;
import coin.identifier.features.coin_info.ui.RefreshCoinProfileLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "coin.identifier.features.coin_info.ui.CoinInfoViewModel$onUserProfileToggleClicked$1", f = "CoinInfoViewModel.kt", l = {}, m = "invokeSuspend")
public final class UserProfileToggleContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    public final CoinInfoViewModel viewModel;

    public UserProfileToggleContinuation(CoinInfoViewModel coinInfoViewModel, Continuation<? super UserProfileToggleContinuation> continuation) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, (Continuation) continuation);
        this.viewModel = coinInfoViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each start gets a fresh instance bound to the same view model, so runs share no
        // coroutine state.
        return (Continuation<Unit>) (Continuation) new UserProfileToggleContinuation(this.viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a new instance and runs it at once with Unit as the resume value.
        return ((UserProfileToggleContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoinInCollectionWithUserData coinInCollectionWithUserData;
        // Rethrows if this body is resumed with a failure, before any state is read.
        kotlin.ResultKt.throwOnFailure(obj);
        CoinInfoViewModel coinInfoViewModelOverride = this.viewModel;
        CoinInfoState coinInfoState = (CoinInfoState) coinInfoViewModelOverride.mutableContentState.getValue();
        // Only a Value state carries a collection entry; every other state yields null, which is
        // passed on unchanged.
        Object valueFrom = coinInfoViewModelOverride.coinInCollection.stateFlow.getValue();

        if (valueFrom instanceof CoinInfoUiState.Value ) {
            coinInCollectionWithUserData = ((CoinInfoUiState.Value)valueFrom).coinInCollection;
        } else {
            coinInCollectionWithUserData = null;
        }


        TalriFenShortContent talriFenShortContent = (TalriFenShortContent) coinInfoViewModelOverride.mutableTalriFenState.getValue();
        // If the content state is anything other than Content, the click does nothing and no
        // refresh starts.
        if (coinInfoState instanceof CoinInfoState.Content ) {
            // The refresh gets the values read above, so a state change after this point does not
            // alter what it receives.
            kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(coinInfoViewModelOverride), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RefreshCoinProfileLambda(coinInfoViewModelOverride, coinInfoState , coinInCollectionWithUserData , talriFenShortContent, null));
        }
        return Unit.INSTANCE;
    }
}
