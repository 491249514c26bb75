/*
 * Handles clicks for two fragments, chosen by kind. Kind 0 treats target as a
 * CaptureCoinsFragment. If the view model's current sides state has an obverse image, it launches
 * a RemoveImageCoroutine for that image's id in the view model's scope. Any other kind treats
 * target as a SearchCoinFiltersFragment and replaces its view model's filtersState with a new
 * SearchCoinFiltersUi built from 0.
 */
package app.identification;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import base.BaseFragment;

import flow.MutableStateFlow;

import jobs.AsyncBuilder;

import reflect.KProperty;

import search.filters.SearchCoinFiltersFragment;
import search.filters.SearchCoinFiltersUi;
import search.filters.SearchCoinFiltersViewModel;

public final class ActionClickListener2 implements View.OnClickListener {

    public final int kind;
    public final BaseFragment target;

    public ActionClickListener2(BaseFragment baseFragment, int i) {
        this.kind = i;
        this.target = baseFragment;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                KProperty[] delegatedProperties = CaptureCoinsFragment.delegatedProperties;
                CaptureCoinsViewModel viewModel = ((CaptureCoinsFragment) target).getViewModel();
                CoinSideImageUi image = ((CaptureCoinsState) viewModel.sidesState.getValue()).obverseImage;
                // With no obverse image the click does nothing, and no coroutine is started.
                if (image != null) {
                    AsyncBuilder.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new RemoveImageCoroutine(viewModel, image.id, null), 3);
                }
                break;
            default:
                KProperty[] delegatedProperties2 = SearchCoinFiltersFragment.filterDelegates;
                SearchCoinFiltersViewModel viewModel2 = ((SearchCoinFiltersFragment) target).getViewModel();
                MutableStateFlow mutableStateFlow = viewModel2.filtersState;
                // The filters are not edited in place: a fresh value is built and swapped in
                // whole.
                SearchCoinFiltersUi searchCoinFiltersUi = new SearchCoinFiltersUi(0);
                mutableStateFlow.updateState(null, searchCoinFiltersUi);
                break;
        }
    }
}
