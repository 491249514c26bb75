/*
 * A Function0 that bundles five providers behind one type, chosen by kind, on an untyped target.
 * Kind 0 opens the terms page from the subscription view model, kind 1 creates an
 * ExploreContentDaoImpl for a database, kind 2 builds the home tab's TalriFenAdapter, kind 3
 * computes a serial descriptor's hash, and any other kind launches collection deletion. Kinds 1 to
 * 3 return a newly built value, while kinds 0 and 4 return Unit after a side effect. Callers must
 * therefore know which kind they hold in order to use the result.
 */
package app.subscription.ui;

import kotlin.reflect.KProperty;

import kotlinx.coroutines.BuildersKt;

import kotlinx.serialization.descriptors.SerialDescriptorImpl;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptorKt;

import androidx.lifecycle.ViewModelKt;

import app.click.TalriFenAdapter;
import app.coin.database.ExploreContentDaoImpl;
import app.home.HomeTabViewModel;

import coin.collection.ui.CoinCollectionFragment;
import coin.collection.ui.CoinCollectionViewModel;
import coin.collection.ui.OnSubmitDeleteCollectionCoroutine;
import coin.identifier.app.view.fragment.main.home.HomeTabFragment;
import coin.identifier.core.database.CoinDatabase_Impl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProviderFunction implements Function0 {

    public final Object target;

    // Selects which of the bundled providers runs.
    public final int kind;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                KProperty<Object>[] subscriptionProperties = DynamicSubscriptionFragment.$$delegatedProperties;
                DynamicSubscriptionViewModel subscriptionViewModel = ((DynamicSubscriptionFragment) this.target).getViewModel();
                subscriptionViewModel.appUrlsProvider.getClass();
                // Navigates the view model to a fixed terms address and does not wait for the page
                // to open.
                subscriptionViewModel.navigateToUrl("https://company.example/terms/");
                return Unit.INSTANCE;
            case 1:
                // Creates a new DAO on every call, bound to the target database; nothing is cached
                // between calls.
                return new ExploreContentDaoImpl((CoinDatabase_Impl) target);
            case 2:
                KProperty<Object>[] homeProperties = HomeTabFragment.$$delegatedProperties;
                HomeTabFragment homeTabFragment = (HomeTabFragment) this.target;
                // Both adapter callbacks are bound to the same fragment's view model. Item clicks
                // go to onTalriFenClicked and collect clicks go to
                // onStartCollectingTalriFenClicked, each named with its JVM signature.
                return new TalriFenAdapter(new HomeTabFragment.TalriFenClickFunction(1, homeTabFragment.getViewModel(), HomeTabViewModel.class, "onTalriFenClicked", "onTalriFenClicked(Lcoin/identifier/app/view/fragment/main/home/model/TalriFenItemUi;)V", 0), new HomeTabFragment.TalriFenCollectFunction(1, homeTabFragment.getViewModel(), HomeTabViewModel.class, "onStartCollectingTalriFenClicked", "onStartCollectingTalriFenClicked(Lcoin/identifier/app/view/fragment/main/home/model/TalriFenItemUi;)V", 0));
            case 3:
                SerialDescriptorImpl source = (SerialDescriptorImpl) this.target;
                // Combines the descriptor with its type parameter descriptors in hashCodeImpl and
                // returns the int result boxed as an Object.
                return PluginGeneratedSerialDescriptorKt.hashCodeImpl(source, source.typeParametersDescriptors);
            default:
                KProperty<Object>[] collectionProperties = CoinCollectionFragment.$$delegatedProperties;
                CoinCollectionViewModel collectionViewModel = ((CoinCollectionFragment) this.target).getViewModel();
                collectionViewModel.getClass();
                // Starts OnSubmitDeleteCollectionCoroutine in the view model's scope with the
                // default context and start mode, then returns Unit without waiting. The deletion
                // is cancelled if the view model is cleared first.
                BuildersKt.launch(ViewModelKt.getViewModelScope(collectionViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new OnSubmitDeleteCollectionCoroutine(collectionViewModel, null));
                return Unit.INSTANCE;
        }
    }

    public ProviderFunction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
