/*
 * Bundles five parameterless actions behind one Function0, picking one by functionId and casting
 * captured to the type that action needs. Id 0 sends the currency list from a
 * SelectCurrencyFragment's view model as a result. Id 1 builds a CoinSideImageDaoImpl over a
 * CoinDatabase_Impl, and id 2 calls AFc1eSDK.a. Id 3 starts deleting the selected coins of a
 * CoinCollectionFragment. Any other id builds a search result adapter. If captured does not match
 * the id, invoke fails with ClassCastException.
 */
package currency.select;

import androidx.lifecycle.ViewModelKt;

import coin.identifier.core.database.CoinDatabase_Impl;

import coin.collection.ui.CoinCollectionFragment;
import coin.collection.ui.CoinCollectionViewModel;
import coin.collection.ui.DeleteCoinSelectionAction;

import com.appsflyer.internal.AFc1eSDK;

import app.coin.database.CoinSideImageDaoImpl;

import java.util.HashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

import route.currency.UnitResultKey;

import app.search.ui.SearchCoinsFragment;
import app.search.ui.SearchCoinsViewModel;

import search.ui.SearchCoinInfoAdapter;

public final class FactorySupplier implements Function0 {
    public final int functionId;
    public final Object captured;

    public FactorySupplier(Object obj, int i) {
        this.functionId = i;
        this.captured = obj;
    }

    private Unit sendCurrencyResult() {
        KProperty[] kPropertyArr = SelectCurrencyFragment.$$delegatedProperties;
        SelectCurrencyViewModel viewModel = ((SelectCurrencyFragment) this.captured).getViewModel();
        // getClass() works as a null check: a null view model throws NullPointerException here,
        // before sendResult runs.
        viewModel.getClass();
        // Sends the value allCurrencies holds at call time under UnitResultKey.instance; later
        // changes are not sent.
        viewModel.sendResult(UnitResultKey.instance, viewModel.allCurrencies.getValue());
        return Unit.INSTANCE;
    }

    private Object createSideImageDao() {
        return new CoinSideImageDaoImpl((CoinDatabase_Impl) this.captured);
    }

    private Object invokeAppsFlyer() {
        return AFc1eSDK.a((AFc1eSDK) this.captured);
    }

    private Unit deleteSelectedCoins() {
        KProperty[] kPropertyArr = CoinCollectionFragment.$$delegatedProperties;
        CoinCollectionViewModel viewModel = ((CoinCollectionFragment) this.captured).getViewModel();
        Object value = viewModel.selectedIds.getValue();
        // The current selectedIds value must be a SelectedCoinsContainer. Its ids set, as it is at
        // this moment, is passed to the delete action.
        HashSet ids = ((CoinCollectionViewModel.SelectedCoinsContainer) value).ids;
        // The launch does not wait, so invoke returns Unit before deletion ends, and the work is
        // cancelled along with the view model scope. Mask 3 keeps the default context and start
        // mode.
        kotlinx.coroutines.BuildersKt.launch$default(ViewModelKt.getViewModelScope(viewModel), null, null, new DeleteCoinSelectionAction(viewModel, ids, null), 3, null);
        return Unit.INSTANCE;
    }

    private Object createSearchAdapter() {
        KProperty[] kPropertyArr = SearchCoinsFragment.$$delegatedProperties;
        // Each click on a search result calls onSearchCoinClicked on the fragment's view model.
        return new SearchCoinInfoAdapter(new SearchCoinsFragment.SearchResultClickReference(1, ((SearchCoinsFragment) this.captured).getViewModel(), SearchCoinsViewModel.class, "onSearchCoinClicked", "onSearchCoinClicked(Lcoin/identifier/features/search/ui/SearchCoinInfoUi;)V", 0));
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.functionId) {
            case 0:
                return sendCurrencyResult();
            case 1:
                return createSideImageDao();
            case 2:
                return invokeAppsFlyer();
            case 3:
                return deleteSelectedCoins();
            default:
                return createSearchAdapter();
        }
    }
}
