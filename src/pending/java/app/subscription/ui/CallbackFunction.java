/*
 * A Function0 that bundles two fragment callbacks, chosen by kind, behind one type. Kind 0 treats
 * target as a DynamicSubscriptionFragment and turns off its view model's strategy. Any other kind
 * treats target as a SearchCoinFiltersFragment and builds an EdgeFilterAdapter whose item clicks
 * reach that fragment's view model. A target that does not match its kind fails with
 * ClassCastException only when invoke runs.
 */
package app.subscription.ui;

import kotlin.reflect.KProperty;

import base.BaseFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import search.filters.SearchCoinFiltersFragment;
import search.filters.SearchCoinFiltersFragment.EdgeFilterToggle;
import search.filters.SearchCoinFiltersViewModel;

import ui.filters.adapters.EdgeFilterAdapter;

public final class CallbackFunction implements Function0 {

    public final BaseFragment target;

    // Selects which of the bundled callbacks runs.
    public final int kind;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                KProperty<Object>[] subscriptionProperties = DynamicSubscriptionFragment.$$delegatedProperties;
                DynamicSubscriptionViewModel subscriptionViewModel = ((DynamicSubscriptionFragment) this.target).getViewModel();
                // Returns Unit, so callers get nothing back from kind 0; only the disabled
                // strategy is left behind.
                subscriptionViewModel.strategy.setEnabled(false);
                return Unit.INSTANCE;
            default:
                KProperty<Object>[] filterProperties = SearchCoinFiltersFragment.$$delegatedProperties;
                SearchCoinFiltersViewModel filtersViewModel = ((SearchCoinFiltersFragment) this.target).getViewModel();
                // A fresh adapter is built on every call. EdgeFilterToggle gets the view model,
                // its class, the method name and the JVM signature, so each filter item click is
                // routed to onEdgeFilterItemClicked on that view model.
                return new EdgeFilterAdapter(new EdgeFilterToggle(1, filtersViewModel, SearchCoinFiltersViewModel.class, "onEdgeFilterItemClicked", "onEdgeFilterItemClicked(Lcoin/identifier/features/search/ui/filters/CoinEdgeSelectableFilterUi;)V", 0));
        }
    }

    /**
     * Nothing is checked here; the target's type is checked only by the casts in invoke.
     */
    public CallbackFunction(BaseFragment fragment, int i) {
        this.kind = i;
        this.target = fragment;
    }
}
