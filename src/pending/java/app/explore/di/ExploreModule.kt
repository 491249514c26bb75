@file:JvmName("ExploreModule")

package app.explore.di

import org.koin.core.module.Module
import org.koin.dsl.module
import explore.DailyInsightViewModel
import explore.ui.official_set.TalriFenViewModel
import repository.LangRepository

/**
 * Each get() takes its type from the constructor parameter, while langRepository names
 * LangRepository explicitly; both view models resolve their dependencies here.
 */
@JvmField
val module: Module = module {
    viewModel {
        DailyInsightViewModel(
            savedStateHandle = get(),
            repository = get(),
            statusRepository = get(),
            langRepository = get<LangRepository>(),
            analyticEventsTracker = get()
        )
    }

    viewModel {
        TalriFenViewModel(
            savedStateHandle = get(),
            contentRepository = get(),
            coinInCollectionRepository = get(),
            shortCoinInfoRepository = get(),
            langRepository = get(),
            isPremiumRepository = get(),
            analyticEventsTracker = get()
        )
    }
}
