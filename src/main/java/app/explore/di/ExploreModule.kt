/*
 * Declares a Koin module that registers two view models. Each constructor argument is resolved
 * from the Koin graph by get(), so every saved-state, repository and tracker type they ask for
 * must be defined in a loaded module. Otherwise resolution fails when the view model is created.
 */
@file:JvmName("ExploreModule")

package app.explore.di

import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.core.module.dsl.viewModel
import explore.DailyInsightViewModel
import explore.ui.official_set.TalriFenViewModel
import repository.LangRepository

@JvmField
val module: Module = module {
    viewModel {
        DailyInsightViewModel(
            savedState = get(),
            exploreContentRepository = get(),
            exploreContentReadStatusRepository = get(),
            langRepository = get<LangRepository>(),
            trackerExploreAnalyticEvents = get()
        )
    }

    viewModel {
        TalriFenViewModel(
            savedState = get(),
            talriFenContentRepository = get(),
            coinInCollectionRepository = get(),
            shortCoinInfoRepository = get(),
            langRepository = get(),
            premiumStateRepository = get(),
            trackerTalriFenAnalyticEvents = get()
        )
    }
}
