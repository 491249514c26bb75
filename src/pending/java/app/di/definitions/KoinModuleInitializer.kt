/*
 * Declares the app's Koin wiring and a few top-level callbacks. featureModule stands alone, while
 * appModule pulls in other modules through includes and then declares the app-wide definitions.
 * Singletons are shared for the life of the container, and factories build a new instance on every
 * resolution. Entries marked createdAtStart are built as soon as Koin starts, and binds lets one
 * singleton answer lookups for several types.
 */
package app.di.definitions

import app.analytics.AnalyticsTracker
import app.appupdate.AppUpdateDataSource
import app.auth3.AppLaunchPreferencesImpl
import app.auth3.BillingRepository
import app.auth3.FirebaseAuthRepository
import app.auth3.LocaleStore
import app.common.holder.SharedStateHolder
import app.config4.ServiceRegistry
import app.crash.CrashReporter
import app.di.IdentificationKoin
import app.di.core.CoreModule
import app.dispatch.dispatchAction
import app.domain.interactors.AccountBalanceUseCase
import notifications.PushNotificationsInteractor
import app.rateus.RateUsInteractorImpl
import navigation.RateUsInteractor
import app.domain.interactors.UserConsentStatusInteractor
import app.domain.interactors.UserDataInteractor
import app.feature.FeatureInteractor
import app.feature.data.FeatureRepository
import app.feature.mapper.FeatureMapper
import app.home.HomeDispatchers
import app.home2.HomeTabScrollHintInteractor
import app.image.withDefaultOptions
import app.launch.AppLaunchBannerInteractor
import app.network.NetworkModule
import app.recognition.data.CoinRecognitionsCountRepository
import app.remote.CoinInfoSyncer
import app.remote.FeatureFlagClient
import app.remote.RemoteSettingsClient
import app.repo.AccountSecurityStore
import app.repo.AppInfoRepository
import app.repo.AppLaunchRepository
import app.repo.DeviceInfoRepository
import app.repo.FileDataSource
import app.auth3.LangRepository
import app.repo.PrefsDataSource
import app.repo.PremiumStateRepository
import app.repo.RemoteConfigRepository
import app.search.SearchModule
import factory.SerializableFactory
import app.services.ServiceHolder
import app.start.Start
import app.state.AppStateStore
import app.sync.SyncModule
import app.sync2.SyncUserDataUseCase
import app.tab.TabState
import app.time.TimeProvider
import app.update.updateAction
import app.work.WorkScheduler
import coin.identifier.features.subscription.data.repository.billing.IBillingProductsRepository
import com.bumptech.glide.RequestBuilder
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.dto.properties.QUserPropertyKey
import hints.BannerAdProvider
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.new
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.binds
import org.koin.dsl.module
import timber.log.Timber

/**
 * Because this is a getter, each read builds a new Module object rather than reusing one, and
 * appModule below follows the same pattern.
 */
val featureModule get() = module {
    factoryOf(::FeatureInteractor)
    factoryOf(::FeatureMapper)
    singleOf(::FeatureRepository)
}

val appModule get() = module {
    // Included modules are loaded together with this one, and dispatchAction and updateAction are
    // module-declaration lambdas that module() wraps into Module objects.
    includes(
        module(moduleDeclaration = dispatchAction),
        CoreModule,
        ProfileDefinition,
        IdentificationKoin,
        SharedStateHolder,
        HomeDispatchers,
        SearchModule,
        SyncModule,
        ServiceRegistry,
        ServiceHolder,
        NetworkModule,
        Start,
        module(moduleDeclaration = updateAction)
    )

    // App-wide domain services
    singleOf(::TabState)
    singleOf(::AppStateStore)
    // One BillingRepository instance is returned whether it is requested as itself, as
    // PremiumStateRepository or as IBillingProductsRepository, so state held in it is shared
    // across all three lookups.
    singleOf(::BillingRepository) binds arrayOf(PremiumStateRepository::class, IBillingProductsRepository::class)
    factoryOf(::TimeProvider)
    // Lookups of AppLaunchRepository and FileDataSource both resolve to this same
    // AppLaunchPreferencesImpl singleton.
    singleOf(::AppLaunchPreferencesImpl) binds arrayOf(AppLaunchRepository::class, FileDataSource::class)
    singleOf(::DeviceInfoRepository)
    singleOf(::AppInfoRepository)
    singleOf(::FirebaseAuthRepository) binds arrayOf(LocaleStore::class, SerializableFactory::class)
    // With createdAtStart the instance is built when Koin starts instead of on first injection,
    // and new() resolves its constructor arguments from the container.
    single(createdAtStart = true) { new(::RemoteConfigRepository) }
    factoryOf(::CrashReporter)
    factoryOf(::CoinRecognitionsCountRepository)
    singleOf(::AccountSecurityStore)
    factoryOf(::PrefsDataSource)
    // The binding type is written fully qualified because it shares a simple name with the
    // imported app.auth3.LangRepository declared here.
    singleOf(::LangRepository) binds arrayOf(repository.LangRepository::class)
    singleOf(::BannerAdProvider)
    singleOf(::RateUsInteractorImpl) binds arrayOf(RateUsInteractor::class)
    singleOf(::AppLaunchBannerInteractor)
    singleOf(::HomeTabScrollHintInteractor)
    factoryOf(::AccountBalanceUseCase)
    factoryOf(::UserDataInteractor)
    single(createdAtStart = true) { new(::PushNotificationsInteractor) }
    single(createdAtStart = true) { new(::UserConsentStatusInteractor) }
    single(createdAtStart = true) { new(::AppUpdateDataSource) }
    factoryOf(::SyncUserDataUseCase)
    factoryOf(::CoinInfoSyncer)
    factoryOf(::AnalyticsTracker)
    factoryOf(::FeatureFlagClient)
    factoryOf(::WorkScheduler)
    factoryOf(::RemoteSettingsClient)
}

/**
 * Receiver lambda that applies the default options and then a placeholder drawable id, returning
 * the builder so further calls can be chained.
 */
val placeholderImageRequest: RequestBuilder<*>.() -> RequestBuilder<*> = {
    withDefaultOptions(this).placeholder(2131231104)
}

// Logs the Firebase app instance id and passes it to Qonversion as a user property.
val onFirebaseAppInstanceId: (String?) -> Unit = { appInstanceId ->
    Timber.tag("FirebaseAnalytics")
    Timber.d("firebase app instance id = $appInstanceId")
    if (appInstanceId != null) {
        // A null id is only logged and never forwarded, and Timber.tag applies only to the next
        // log call on the same thread.
        Qonversion.shared.setUserProperty(QUserPropertyKey.FirebaseAppInstanceId, appInstanceId)
    }
}

// Accepts a value and does nothing with it.
val noOpStringCallback: (String) -> Unit = { }
