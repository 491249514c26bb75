/*
 * Provides miscellaneous helpers: support URLs, the app remote API manager, a UTC calendar, coin
 * image loading, collection limits and gift settings. AppRemoteApiManager is the only single here.
 * Every other definition is a factory, so each injection builds a new object.
 */
package app.di

import api.AppRemoteApiManager
import coin.identifier.api.ApiConfig
import app.coin.CoinImageLoader
import gift.settings.GiftSettingsStore
import limits.CollectionsLimitsRepository
import org.koin.core.module.Module
import org.koin.dsl.module
import app.support.ContactUsUrlProvider
import app.clock.UtcCalendarProvider

val MiscModuleDefinition: Module = module {

    factory {
        ContactUsUrlProvider(
            deviceInfoRepository = get(),
            appInfoRepository = get(),
            accountSecurityStore = get(),
        )
    }

    single {
        // the ApiConfig property must be set; resolving it fails otherwise
        getProperty<ApiConfig>("ApiConfig")
        AppRemoteApiManager(
            get(),
            get(),
            get()
        )
    }

    // Has no dependencies, so creating a provider on each request needs nothing from the
    // container.
    factory { UtcCalendarProvider() }

    factory {
        CoinImageLoader(
            coinImageRepository = get()
        )
    }

    factory {
        // All three repositories must be defined elsewhere. A missing one only fails when this
        // factory is first resolved, not when the module loads.
        CollectionsLimitsRepository(
            premiumStateRepository = get(),
            remoteConfigRepository = get(),
            coinInCollectionRepository = get()
        )
    }

    factory { GiftSettingsStore(giftSettingsDataStore = get()) }
}
