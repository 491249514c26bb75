/*
 * A factory function object that builds one of nine objects, chosen by its fixed integer index,
 * each time it is invoked with a definition scope. Each branch pulls its constructor arguments
 * from the scope by class and returns a new instance. Indexes 0 to 7 each have their own branch,
 * and any other index falls through to the chatbot intro hint interactor.
 */
package app.di3

import analytics.AnalyticEventTracker
import app.action.SuspendAction
import app.auth2.KeystoreTokenCipher
import app.banner.BannerSubscriptionResolver
import app.currency.CurrencyUpdateTimeStore
import app.di2.InjectionParameters
import app.explore2.ExploreContentLocalDataSource
import app.feedback.FeedbackWorkScheduler
import app.subscription.ui.DynamicSubscriptionViewModel
import app.user.UserLocalDataSourceImpl
import androidx.lifecycle.SavedStateHandle
import appstate.AppInfoRepository
import appstate.AppLaunchRepository
import appstate.PremiumStateRepository
import billing.connection.BillingConnection
import billing.connection.ConnectableFlow
import chat.hint.ChatBotIntroHintInteractorImpl
import chatbot.hint.ChatbotHintRepository
import coin.identifier.core.database.CoinDatabase
import coin.identifier.features.identification.ui.analytic.info.CoinInfoAddToCollectionsTracker
import coin.identifier.features.subscription.data.repository.billing.IBillingProductsRepository
import coin.identifier.features.subscription.ui.analytic.ISubscriptionAnalyticEventsTracker
import context.AndroidContextProvider
import keyvalue.KeyValueStore
import scope.DefinitionScope
import settings.SettingsViewModelFactory

/**
 * Builds the dependency registered under [definitionIndex].
 */
class FeatureModuleDefinitions(@JvmField val definitionIndex: Int) : (DefinitionScope, InjectionParameters) -> Any {

    /**
     * For example, index 3 builds the subscription view model, while index 8 or any unmatched
     * value builds ChatBotIntroHintInteractorImpl from the hint, launch and app info repositories.
     */
    override operator fun invoke(factory: DefinitionScope, parameters: InjectionParameters): Any {
        return when (definitionIndex) {
            0 -> CurrencyUpdateTimeStore(factory.get(KeyValueStore::class))
            1 -> CoinInfoAddToCollectionsTracker(factory.get(AnalyticEventTracker::class))
            2 -> SettingsViewModelFactory(factory.get(KeyValueStore::class))
            // It needs the same eight types, in the same order, as ChatHistoryStore in the core
            // definitions, so the scope must be able to resolve a SavedStateHandle here too.
            3 -> DynamicSubscriptionViewModel(
                factory.get(SavedStateHandle::class),
                factory.get(BannerSubscriptionResolver::class),
                factory.get(IBillingProductsRepository::class),
                factory.get(PremiumStateRepository::class),
                factory.get(ConnectableFlow::class),
                factory.get(BillingConnection::class),
                factory.get(SuspendAction::class),
                factory.get(ISubscriptionAnalyticEventsTracker::class),
            )
            4 -> UserLocalDataSourceImpl(factory.get(CoinDatabase::class))
            // The Android context comes through AndroidContextProvider rather than through a get
            // call, in the same way ImageFileStore receives it in the core definitions.
            5 -> FeedbackWorkScheduler(AndroidContextProvider.provide(factory))
            6 -> ExploreContentLocalDataSource(factory.get(CoinDatabase::class))
            // The only branch in this file that asks the scope for nothing; a new cipher is
            // constructed on each call.
            7 -> KeystoreTokenCipher()
            else -> ChatBotIntroHintInteractorImpl(
                factory.get(ChatbotHintRepository::class),
                factory.get(AppLaunchRepository::class),
                factory.get(AppInfoRepository::class),
            )
        }
    }
}
