@file:JvmName("ExploreModule")

package app.explore.di

import Ag.a_2
import Fg.b_2
import explore.DailyInsightViewModel
import explore.ui.official_set.TalriFenViewModel
import repository.LangRepository

/**
 * Each get() takes its type from the constructor parameter, while langRepository names
 * LangRepository explicitly; both view models resolve their dependencies here.
 */
@JvmField
val module: a_2 = b_2.a {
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
