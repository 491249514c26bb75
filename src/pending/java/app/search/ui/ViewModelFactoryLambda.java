/*
 * Supplier that builds a new SearchPageSource on each invoke. It uses the captured query name, the
 * UI filters converted to domain SearchCoinFilters, and three values read from the view model at
 * call time: the current language, the analytics logger and the state flow.
 */
package app.search.ui;

import analytics.AnalyticsLogger;

import app.search.paging.SearchPageSource;

import coin.identifier.core.data.model.Lang;

import kotlin.jvm.functions.Function0;

import search.filters.SearchCoinFiltersUi;
import search.filters.SearchFiltersMapperKt;
import search.model.k8.SearchCoinFilters;

public final class ViewModelFactoryLambda implements Function0 {
    public final /* synthetic */ String name;
    public final /* synthetic */ SearchCoinFiltersUi source;
    public final /* synthetic */ SearchCoinsViewModel owner;

    public ViewModelFactoryLambda(String str, SearchCoinFiltersUi filtersUi, SearchCoinsViewModel viewModel) {
        this.name = str;
        this.source = filtersUi;
        this.owner = viewModel;
    }

    @Override
    public final Object invoke() {
        // The filters are converted on every call rather than once when the lambda is created.
        SearchCoinFilters filters = SearchFiltersMapperKt.toDomain(this.source);
        SearchCoinsViewModel owner = this.owner;
        // The language is read from the flow's current value at each call, so a source built later
        // picks up a changed language; the cast needs the flow to hold a Lang.
        Lang value = (Lang) owner.getLangRepository().getLangFlow().getValue();
        AnalyticsLogger logger = owner.analyticsLogger;
        String name = this.name;
        kotlinx.coroutines.flow.MutableStateFlow flow = owner.stateFlow;
        return new SearchPageSource(name, filters, value, logger, flow);
    }
}
