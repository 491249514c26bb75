/*
 * A View.OnClickListener that bundles six click actions behind one type, chosen by kind, and casts
 * the untyped target to the type each action needs. The actions are forwarding a banner's
 * free-trial switch state, hiding the keyboard before currency selection starts its view model,
 * sending a feedback problem's text, stepping the gallery position back by one, clearing the
 * search input, and launching the year-click coroutine for coin user data. Arrow cases mean
 * exactly one branch runs per click, and none falls through. A target that does not match its kind
 * fails with ClassCastException only when the view is clicked.
 */
package app.subscription.ui;

import kotlin.reflect.KProperty;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.flow.MutableStateFlow;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import app.search.ui.databinding.FragmentSearchCoinsBinding;
import app.coininfo.CoinUserDataFragment;
import app.coininfo.CoinUserDataViewModel;
import app.coininfo.OnYearClickedCoroutine;
import app.coininfo.ui2.CoinProfileAdapter;
import app.navigation2.KeyboardKt;
import app.search.ui.SearchCoinsFragment;

import base.BaseFragment;

import coin.identifier.features.coin_info.ui.CoinInfoItem;

import currency.select.SelectCurrencyFragment;

import gallery.ui.GalleryFragment;
import gallery.ui.GalleryViewModel;

public final class SwitchClickHandler implements View.OnClickListener {
    public final Object target;
    // Selects which of the bundled click actions runs.
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> {
                SubsBannerAdapter.BannerViewHolder bannerViewHolder = (SubsBannerAdapter.BannerViewHolder) target;
                // Passes the switch's checked state, read at click time, to onFreeTrialClicked.
                bannerViewHolder.onFreeTrialClicked.invoke(bannerViewHolder.binding.freeTrialSwitch.isChecked());
            }
            case 1 -> {
                KProperty<Object>[] properties = SelectCurrencyFragment.$$delegatedProperties;
                BaseFragment selectCurrencyFragment = (SelectCurrencyFragment) target;
                // The keyboard is hidden before startViewModel is called.
                KeyboardKt.hideKeyboard(selectCurrencyFragment);
                selectCurrencyFragment.startViewModel();
            }
            case 2 -> {
                CoinProfileAdapter.UserFeedbackViewHolder userFeedbackViewHolder = (CoinProfileAdapter.UserFeedbackViewHolder) target;
                CoinInfoItem.FeedbackPrompt feedbackPrompt = userFeedbackViewHolder.feedbackState;
                // Only a DescribeProblem prompt carries text to send; any other feedback state,
                // null included, fails the instanceof test, so the click does nothing.
                CoinInfoItem.FeedbackPrompt.DescribeProblem describeProblem = feedbackPrompt instanceof CoinInfoItem.FeedbackPrompt.DescribeProblem ? (CoinInfoItem.FeedbackPrompt.DescribeProblem) feedbackPrompt : null;
                if (describeProblem != null) {
                    userFeedbackViewHolder.onSendClicked.invoke(describeProblem.text);
                }
            }
            case 3 -> {
                KProperty<Object>[] properties = GalleryFragment.$$delegatedProperties;
                GalleryViewModel galleryViewModel = ((GalleryFragment) target).getViewModel();
                // The decrement runs only while count is above zero. For example, with count 3 and
                // position 2 the loop reads 2 and stores 1; with count 0 the position is left
                // alone.
                if (((Number) galleryViewModel.count.getValue()).intValue() > 0) {
                    MutableStateFlow mutableStateFlow;
                    Object value;
                    // Decrements the position atomically, retrying on concurrent updates.
                    do {
                        mutableStateFlow = galleryViewModel.position;
                        value = mutableStateFlow.getValue();
                    } while (!mutableStateFlow.compareAndSet(value, ((Number) value).intValue() - 1));
                }
            }
            case 4 -> {
                // Kind 4 expects the search screen's binding rather than a fragment, and clears
                // the input by setting null text.
                KProperty<Object>[] properties = SearchCoinsFragment.$$delegatedProperties;
                ((FragmentSearchCoinsBinding) target).searchInput.setText(null);
            }
            default -> {
                KProperty<Object>[] properties = CoinUserDataFragment.$$delegatedProperties;
                CoinUserDataFragment coinUserDataFragment = (CoinUserDataFragment) target;
                KeyboardKt.hideKeyboard(coinUserDataFragment);
                CoinUserDataViewModel coinUserDataViewModel = coinUserDataFragment.getViewModel();
                coinUserDataViewModel.getClass();
                // The keyboard is hidden first. The coroutine then runs in the view model's scope,
                // so onClick returns at once and the work is cancelled if the view model is
                // cleared.
                BuildersKt.launch(ViewModelKt.getViewModelScope(coinUserDataViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new OnYearClickedCoroutine(coinUserDataViewModel, null));
            }
        }
    }

    /**
     * Nothing is checked here; the target's type is checked only by the casts in onClick.
     */
    public SwitchClickHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
