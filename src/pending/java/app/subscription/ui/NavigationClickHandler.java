/*
 * A View.OnClickListener that bundles four click actions behind one type, chosen by kind, and
 * casts the untyped target to the type that kind needs. The actions are forwarding a banner
 * holder's terms-of-use callback, opening the paywall from the home tab, opening currency
 * selection from coin user data, and calling startViewModel on the chat bot fragment. A target
 * that does not match its kind fails with ClassCastException only when the view is clicked.
 */
package app.subscription.ui;

import android.view.View;

import app.coininfo.CoinUserDataFragment;
import app.coininfo.CoinUserDataViewModel;
import app.coininfo.CoinUserDynamicDataStateUi;
import app.home.HomeTabViewModel;


import coin.identifier.app.view.fragment.main.home.HomeTabFragment;
import coin.identifier.core.navigation.route.currency.SelectCurrencySource;
import coin.identifier.features.chatbot.ui.chat.ChatBotChatFragment;

import kotlin.reflect.KProperty;

import route.currency.SelectCurrencyRoute;
import route.paywall.PaywallRoute;

public final class NavigationClickHandler implements View.OnClickListener {

    public final Object target;

    // Selects which of the bundled click actions runs.
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Kind 0 expects a SubsBannerAdapter.BannerViewHolder and forwards the click to its
            // onTermsOfUseClicked callback, ignoring the clicked view.
            case 0:
                ((SubsBannerAdapter.BannerViewHolder) this.target).onTermsOfUseClicked.invoke();
                return;
            case 1:
                KProperty<Object>[] homeProperties = HomeTabFragment.$$delegatedProperties;
                HomeTabViewModel homeTabViewModel = ((HomeTabFragment) this.target).getViewModel();
                // Records the paywall-opened analytics event first and then navigates to
                // PaywallRoute, so each click both tracks and navigates.
                homeTabViewModel.mainTabsAnalyticEvents.trackPaywallOpened();
                homeTabViewModel.navigate(PaywallRoute.INSTANCE, null, false, null);
                return;
            case 2:
                KProperty<Object>[] userDataProperties = CoinUserDataFragment.$$delegatedProperties;
                CoinUserDataViewModel coinUserDataViewModel = ((CoinUserDataFragment) this.target).getViewModel();
                coinUserDataViewModel.getClass();
                // Builds the route with USER_DATA as the source and the currency code from the
                // current savedCoinUserData value. That value must be a
                // CoinUserDynamicDataStateUi, or this cast throws.
                coinUserDataViewModel.navigate(new SelectCurrencyRoute(SelectCurrencySource.USER_DATA, ((CoinUserDynamicDataStateUi) coinUserDataViewModel.savedCoinUserData.getValue()).currencyCode), null, false, null);
                return;
            // Any kind above 2 treats target as a ChatBotChatFragment.
            default:
                KProperty<Object>[] chatProperties = ChatBotChatFragment.$$delegatedProperties;
                ((ChatBotChatFragment) this.target).startViewModel();
                return;
        }
    }

    /**
     * Stores the pair without checks; the target's type is checked only by the casts in onClick.
     */
    public NavigationClickHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
