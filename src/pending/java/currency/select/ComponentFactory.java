/*
 * Packs five parameterless actions into one Function0. functionId picks the action, and each
 * action reads captured cast to its own type. Id 0 shows a toast on a fragment and returns Unit.
 * Ids 1 to 3 build list adapters whose click callbacks call methods on a fragment's view model.
 * Any other id asks a statement object for a new statement. Both fields are fixed at construction,
 * so a given instance runs the same action on every invoke.
 */
package currency.select;

import coin.collection.ui.CoinCollectionAdapter;
import coin.collection.ui.CoinCollectionFragment;
import coin.collection.ui.CoinCollectionFragment.CoinItemClickFunction;
import coin.collection.ui.CoinCollectionFragment.CoinSelectionFunction;
import coin.collection.ui.CoinCollectionFragment.CoinToggleFunction;
import coin.collection.ui.CoinCollectionViewModel;

import collections.ui.CollectionsAdapter;

import app.collection.CoinCollectionSelectionBottomSheetDialogFragment;
import app.collection.CollectionItemClickHandler;

import explore.DailyInsightFragment;
import explore.DailyInsightFragment.ExploreItemClickListener;
import explore.DailyInsightViewModel;

import app.explore.ui.ExploreContentAdapter;

import extensions.ContextExtensionsKt;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

/**
 * Runs one of several actions chosen by functionId. captured must match the type the id casts to:
 * 0 a SelectCurrencyFragment, 1 a DailyInsightFragment, 2 a CoinCollectionFragment, 3 a
 * CoinCollectionSelectionBottomSheetDialogFragment, and 4 and up a SharedSQLiteStatement.
 */
public final class ComponentFactory implements Function0 {
    /**
     * Ids above 3, and negative ids, fall through to the statement branch.
     */
    public final int functionId;
    /**
     * Read only through a cast inside each branch, so a wrong type fails with ClassCastException
     * at invoke time, not at construction.
     */
    public final Object captured;

    public ComponentFactory(Object obj, int i) {
        this.functionId = i;
        this.captured = obj;
    }

    private Unit showFragmentToast() {
        KProperty[] kPropertyArr = SelectCurrencyFragment.$$delegatedProperties;
        // Mask 3 marks the two null arguments as omitted, so their default values are used.
        ContextExtensionsKt.makeFragmentToast$default((SelectCurrencyFragment) this.captured, null, null, 3);
        return Unit.INSTANCE;
    }

    private Object createExploreAdapter() {
        KProperty[] kPropertyArr = DailyInsightFragment.$$delegatedProperties;
        // The listener binds onLinkedContentItemClicked on the fragment's view model. Reading
        // viewModel$delegate through Lazy creates the view model on first access if it does not
        // exist yet.
        return new ExploreContentAdapter(new Df.t_2(7), new ExploreItemClickListener(1, (DailyInsightViewModel) ((Lazy) ((DailyInsightFragment) this.captured).viewModel$delegate).getValue(), DailyInsightViewModel.class, "onLinkedContentItemClicked", "onLinkedContentItemClicked(Lcoin/identifier/features/explore/ui/model/ExploreContentUi;)V", 0));
    }

    private Object createCollectionAdapter() {
        KProperty[] kPropertyArr = CoinCollectionFragment.$$delegatedProperties;
        CoinCollectionFragment coinCollectionFragment = (CoinCollectionFragment) this.captured;
        CoinCollectionViewModel viewModel = coinCollectionFragment.getViewModel();
        CoinCollectionViewModel viewModel2 = coinCollectionFragment.getViewModel();
        // Plain clicks, long clicks and selection clicks reach onItemClicked,
        // onItemLongClickedForSelection and onItemSelectionClicked. Each callback holds the
        // instance getViewModel returned when it was built.
        return new CoinCollectionAdapter(new CoinItemClickFunction(1, viewModel, CoinCollectionViewModel.class, "onItemClicked", "onItemClicked(Lcoin/identifier/features/collections/ui/collection/CoinInCollectionUi;)V", 0), new CoinSelectionFunction(1, viewModel2, CoinCollectionViewModel.class, "onItemLongClickedForSelection", "onItemLongClickedForSelection(Lcoin/identifier/features/collections/ui/collection/CoinInCollectionUi;)V", 0), new CoinToggleFunction(1, coinCollectionFragment.getViewModel(), CoinCollectionViewModel.class, "onItemSelectionClicked", "onItemSelectionClicked(Lcoin/identifier/features/collections/ui/collection/CoinInCollectionUi;)V", 0));
    }

    private Object createCollectionsAdapter() {
        KProperty[] kPropertyArr = CoinCollectionSelectionBottomSheetDialogFragment.$$delegatedProperties;
        // The click handler keeps a reference to the bottom sheet fragment itself, not to a view
        // model.
        return new CollectionsAdapter(new CollectionItemClickHandler((CoinCollectionSelectionBottomSheetDialogFragment) this.captured));
    }

    private Object buildInstance() {
        // Asks for a new statement on each invoke; this class keeps none between calls.
        return ((androidx.room.SharedSQLiteStatement) this.captured).createNewStatement();
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.functionId) {
            case 0:
                return showFragmentToast();
            case 1:
                return createExploreAdapter();
            case 2:
                return createCollectionAdapter();
            case 3:
                return createCollectionsAdapter();
            default:
                return buildInstance();
        }
    }
}
