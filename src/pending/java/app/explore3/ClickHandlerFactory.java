/*
 * Builds a list adapter for one of two fragments and wires item clicks to that fragment's view
 * model. Each branch casts the owner to its fragment type, so an owner that does not match kind
 * throws ClassCastException. Each invoke call constructs a new adapter, so callers that want one
 * instance must keep the result.
 */
package app.explore3;

import app.coin.database.CoinCollectionFunction;
import app.explore.ui.ExploreContentAdapter;
import base.BaseFragment;
import app.ui.clicks.SettingsViewModel;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import search.filters.SearchCoinFiltersFragment;
import search.filters.SearchCoinFiltersViewModel;

import ui.filters.adapters.ShapeFilterAdapter;

// Lazily builds the adapter for the owning fragment; kind selects which one.
public final class ClickHandlerFactory implements Function0 {
    public final int kind;  // 0 = explore tab, anything else = search filters
    public final BaseFragment owner;

    public ClickHandlerFactory(BaseFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                ExploreTabFragment fragment = (ExploreTabFragment) owner;
                SettingsViewModel settingsVm = fragment.getViewModel6();
                // Reading exploreViewModel through Lazy.getValue forces that view model to be
                // created when the adapter is built, not later when an item is first clicked.
                return new ExploreContentAdapter(
                    new CoinCollectionFunction(3, fragment, settingsVm),
                    new ExploreTabFragment.ExploreEventReference(1,
                        ((Lazy) fragment.exploreViewModel).getValue(),
                        ExploreTabViewModel.class,
                        "onContentItemClicked",
                        "onContentItemClicked(Lcoin/identifier/features/explore/ui/model/ExploreContentUi;)V",
                        0)
                );
            }
            default: {
                SearchCoinFiltersFragment sf = (SearchCoinFiltersFragment) owner;
                // The toggle is given the filters view model instance, its class, the handler name
                // and its descriptor string, in that positional order.
                SearchCoinFiltersFragment.ShapeFilterToggle fn =
                    new SearchCoinFiltersFragment.ShapeFilterToggle(1,
                        sf.getViewModel3(),
                        SearchCoinFiltersViewModel.class,
                        "onShapeFilterItemClicked",
                        "onShapeFilterItemClicked(Lcoin/identifier/features/search/ui/filters/CoinShapeSelectableFilterUi;)V",
                        0);
                // The adapter is given only the toggle reference; the fragment itself is not
                // passed in.
                return new ShapeFilterAdapter(fn);
            }
        }
    }
}
