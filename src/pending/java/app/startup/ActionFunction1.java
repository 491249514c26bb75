/*
 * Bundles three actions in one Function0, chosen by selector and run against the untyped target.
 * One builds a CoinCollectionDao. One records a positive feedback answer and resets the feedback
 * state. One starts a collection coroutine on the fragment's view model.
 */
package app.startup;

import kotlin.reflect.KProperty;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.flow.MutableStateFlow;

import app.coin.database.CoinCollectionDao;

import androidx.lifecycle.ViewModelKt;

import coin.identifier.core.database.CoinDatabase_Impl;

import coin.identifier.features.coin_info.ui.CoinInfoItem;

import coin.identifier.features.coin_info.ui.analytic.ICoinInfoAnalyticEventTracker;

import coin.result.args.CoinInfoInResultFragment;

import coin.result.args.CoinInfoInResultViewModel;

import coin.result.args.UserFeedbackYesJob;

import explore.ui.official_set.CoinAddedToCollectionCoroutine;

import explore.ui.official_set.TalriFenFragment;

import explore.ui.official_set.TalriFenViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The selector picks which lambda body runs. Case 0 needs a CoinDatabase_Impl, case 1 a
 * CoinInfoInResultFragment, and every other value an TalriFenFragment.
 */
public final class ActionFunction1 implements Function0 {
    public final int selector;
    public final Object target;

    /**
     * target is cast only inside invoke, so a mismatched pair fails there and not at construction.
     */
    public ActionFunction1(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        Object obj = this.target;
        switch (this.selector) {
            case 0:
                return new CoinCollectionDao((CoinDatabase_Impl) obj);
            case 1:
                CoinInfoInResultFragment.Companion companion = CoinInfoInResultFragment.Companion;
                CoinInfoInResultViewModel viewModel = ((CoinInfoInResultFragment) obj).getViewModel();
                ICoinInfoAnalyticEventTracker iCoinInfoAnalyticEventTracker = viewModel.trackerCoinInfoAnalyticEvents;
                // The YES answer is tracked before the state changes and before the job is
                // launched, so the tracking does not depend on that job.
                iCoinInfoAnalyticEventTracker.trackUserFeedback(ICoinInfoAnalyticEventTracker.UserFeedbackAnswer.YES);
                MutableStateFlow mutableStateFlow;
                Object value;
                // Retry until the feedback state is atomically switched to NoProblems
                do {
                    mutableStateFlow = viewModel.userFeedbackState;
                    value = mutableStateFlow.getValue();
                    // Whatever prompt is current, the state ends as NoProblems. compareAndSet
                    // retries only if another writer changed the value between the read and the
                    // set. The cast throws if the flow holds anything that is not a
                    // FeedbackPrompt.
                    CoinInfoItem.FeedbackPrompt feedbackPrompt = (CoinInfoItem.FeedbackPrompt) value;
                } while (!mutableStateFlow.compareAndSet(value, CoinInfoItem.FeedbackPrompt.NoProblems.INSTANCE));
                // UserFeedbackYesJob runs in viewModelScope, so it is cancelled along with the
                // view model. invoke returns Unit without waiting for the job.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new UserFeedbackYesJob(viewModel, null));
                return Unit.INSTANCE;
            default:
                KProperty<Object>[] kPropertyArr = TalriFenFragment.propertyDelegates;
                TalriFenViewModel viewModel2 = ((TalriFenFragment) obj).getViewModel();
                viewModel2.getClass();
                // The coroutine is launched in the TalriFenViewModel's scope and is not awaited.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel2), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CoinAddedToCollectionCoroutine(viewModel2, null));
                return Unit.INSTANCE;
        }
    }
}
