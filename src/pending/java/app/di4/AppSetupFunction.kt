/*
 * Registers dependency factories, reads a stored user, or adjusts an image request, depending on
 * the caseIndex fixed at construction. Cases 0 and 2 fill a Koin Module with factory definitions
 * for view models and a presenter. Case 1 reads one CurrentUserDb row through an SQLiteConnection.
 * Case 3 sets a placeholder drawable on a Glide RequestBuilder, and any other index steps an
 * SQLiteStatement once. Each case casts arg to the type it needs, so the caller must pass the
 * matching argument or a ClassCastException is thrown. caseIndex is the only state and never
 * changes.
 */
package app.di4

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.account.viewmodel.AccountModule
import app.analytics.AnalyticsModule
import app.chatbot.di.ChatBotModule
import app.coins.CoinImageModule
import app.coins.collections.MyCoinsCollectionsTabViewModel
import app.collections.di.CollectionsModule
import app.database.entity.CurrentUserDb
import app.db.bindings.DependencyHolder
import app.di.AppUpdateModuleDefinition
import app.di.CoinInfoModuleDefinition
import app.di.SubscriptionModuleDefinition
import app.download.DownloadModule
import app.explore.di.ExploreModule
import app.explore3.ExploreTabViewModel
import app.gallery.GalleryViewModel
import app.di6.HistoryModules
import app.home.HomeTabViewModel
import app.main.MainActivityStartViewModel
import app.main.MainActivityViewModel
import app.di5.ModuleHolder
import app.belrilia.BelriLiaTabViewModel
import app.subscription.banner.FloatingSubscriptionBannerViewModel
import app.subscription.banner.SubscriptionBannerWidgetViewModel
import app.ui.clicks.SettingsViewModel
import app.update2.AppUpdatePresenter
import app.viewmodel3.ViewModelModule
import app.viewmodel2.ViewModelFactories
import coin.identifier.R
import coin.identifier.app.view.fragment.main.MainViewModel
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabViewModel
import coin.identifier.features.coin_info.ui.CoinInfoViewModel
import coin.result.args.CoinInfoInResultViewModel
import download.state.GiftViewModel
import com.bumptech.glide.RequestBuilder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry

// Several lambdas merged into one class; caseIndex selects which body runs.
@OptIn(KoinInternalApi::class)
class AppSetupFunction(@JvmField val caseIndex: Int) : Function1<Any?, Any?> {
    /**
     * Returns Unit for the module cases, a CurrentUserDb or null for case 1, a RequestBuilder for
     * case 3 and a Boolean otherwise, so callers must cast the result to what their case yields.
     */
    override fun invoke(arg: Any?): Any? {
        when (caseIndex) {
        0 -> {
            val koinModule = arg as Module
            // Every definition in this case is bound to the root scope qualifier and uses
            // Kind.Factory, so each resolution builds a fresh instance rather than reusing one.
            val rootScope = ScopeRegistry.rootScopeQualifier
            val factory = Kind.Factory

            // Arguments are scope, primary class, a null qualifier, the creating function, the
            // kind, and an empty list of secondary types, so the instance can only be looked up by
            // its exact class.
            val mainActivityDefinition = BeanDefinition(
                rootScope, MainActivityViewModel::class, null, MainViewModelFactory(), factory, emptyList()
            )
            val mainActivityFactory = FactoryInstanceFactory(mainActivityDefinition)
            // Stores the factory in the module's mappings under a key built from the class, the
            // null qualifier and the root scope; indexing a second factory with the same key in
            // this module replaces the first.
            koinModule.indexPrimaryType(mainActivityFactory)
            // The KoinDefinition built here is not kept; it only pairs the module with the
            // factory, and registration has already happened on the line above.
            KoinDefinition(koinModule, mainActivityFactory)

            val mainActivityStartDefinition = BeanDefinition(
                rootScope,
                MainActivityStartViewModel::class,
                null,
                HomeViewModelFactory(),
                factory,
                emptyList()
            )
            val mainActivityStartFactory = FactoryInstanceFactory(mainActivityStartDefinition)
            koinModule.indexPrimaryType(mainActivityStartFactory)
            KoinDefinition(koinModule, mainActivityStartFactory)

            val mainDefinition = BeanDefinition(
                rootScope,
                MainViewModel::class,
                null,
                MainTabsViewModelFactory(), factory,
                emptyList()
            )
            val mainFactory = FactoryInstanceFactory(mainDefinition)
            koinModule.indexPrimaryType(mainFactory)
            KoinDefinition(koinModule, mainFactory)

            val homeTabDefinition = BeanDefinition(
                rootScope, HomeTabViewModel::class, null, ExploreViewModelFactory(), factory, emptyList()
            )
            val homeTabFactory = FactoryInstanceFactory(homeTabDefinition)
            koinModule.indexPrimaryType(homeTabFactory)
            KoinDefinition(koinModule, homeTabFactory)

            val myCoinsTabDefinition = BeanDefinition(
                rootScope,
                MyCoinsTabViewModel::class, null, MyCoinsViewModelFactory(), factory
            , emptyList()
            )
            val myCoinsTabFactory = FactoryInstanceFactory(myCoinsTabDefinition)
            koinModule.indexPrimaryType(myCoinsTabFactory)
            KoinDefinition(koinModule, myCoinsTabFactory)

            val collectionsTabDefinition = BeanDefinition(
                rootScope,
                MyCoinsCollectionsTabViewModel::class, null, CoinCollectionViewModelFactory(), factory, emptyList()
            )
            val collectionsTabFactory = FactoryInstanceFactory(collectionsTabDefinition)
            koinModule.indexPrimaryType(collectionsTabFactory)
            KoinDefinition(koinModule, collectionsTabFactory)

            val exploreTabDefinition = BeanDefinition(
                rootScope,
                ExploreTabViewModel::class, null, ExploreSectionViewModelFactory(), factory, emptyList()
            )
            val exploreTabFactory = FactoryInstanceFactory(exploreTabDefinition)
            koinModule.indexPrimaryType(exploreTabFactory)
            KoinDefinition(koinModule, exploreTabFactory)

            // Same pattern as the tab view models above: one factory per class, all sharing
            // rootScope and factory.
            val belriLiaTabDefinition = BeanDefinition(
                rootScope,
                BelriLiaTabViewModel::class, null, ScopedViewModelFactory(), factory, emptyList()
            )
            val belriLiaTabFactory = FactoryInstanceFactory(belriLiaTabDefinition)
            koinModule.indexPrimaryType(belriLiaTabFactory)
            KoinDefinition(koinModule, belriLiaTabFactory)
            // Adds these modules to koinModule's included list, so loading koinModule also loads
            // them; the definitions before and after this call still belong to koinModule itself.
            koinModule.includes(
                DependencyHolder.fkWriter,
                AnalyticsModule.module,
                ViewModelFactories.viewModelFactory,
                CoinImageModule.module,
                CollectionsModule.module,
                ViewModelModule.module, ExploreModule.module,
                ChatBotModule.module,
                AccountModule.module, ModuleHolder.module, DownloadModule.module, HistoryModules.module
            )

            // Unlike most definitions here, this one and the next two are only indexed without a
            // KoinDefinition wrapper, which registers them just the same.
            val bannerWidgetDefinition = BeanDefinition(
                rootScope,
                SubscriptionBannerWidgetViewModel::class,
                null,
                SubscriptionModuleDefinition(3), factory,
                emptyList()
            )
            val bannerWidgetFactory = FactoryInstanceFactory(bannerWidgetDefinition)
            koinModule.indexPrimaryType(bannerWidgetFactory)

            val floatingBannerDefinition = BeanDefinition(
                rootScope,
                FloatingSubscriptionBannerViewModel::class,
                null,
                CoinInfoModuleDefinition(3), factory,
                emptyList()
            )
            val floatingBannerFactory = FactoryInstanceFactory(floatingBannerDefinition)
            koinModule.indexPrimaryType(floatingBannerFactory)

            // Registered as a factory like the view models, so every injection of
            // AppUpdatePresenter gets a new presenter.
            val appUpdateDefinition = BeanDefinition(
                rootScope,
                AppUpdatePresenter::class,
                null,
                AppUpdateModuleDefinition(2), factory,
                emptyList()
            )
            val appUpdateFactory = FactoryInstanceFactory(appUpdateDefinition)
            koinModule.indexPrimaryType(appUpdateFactory)

            val giftDefinition = BeanDefinition(
                rootScope,
                GiftViewModel::class,
                null,
                GiftViewModelFactory(), factory,
                emptyList()
            )
            val giftFactory = FactoryInstanceFactory(giftDefinition)
            koinModule.indexPrimaryType(giftFactory)
            KoinDefinition(koinModule, giftFactory)

            val settingsDefinition = BeanDefinition(
                rootScope,
                SettingsViewModel::class,
                null,
                SingleDependencyViewModelFactory(), factory,
                emptyList()
            )
            val settingsFactory = FactoryInstanceFactory(settingsDefinition)
            koinModule.indexPrimaryType(settingsFactory)
            KoinDefinition(koinModule, settingsFactory)

            // Unit stands for a completed module declaration block with nothing to return.
            return Unit

        }
            1   -> {
            val connection = arg as SQLiteConnection
            // LIMIT 1 means at most one row is ever read, even if the table holds several.
            val statement = connection.prepare("SELECT * FROM CurrentUserDb LIMIT 1")
            try {
                // Column positions are resolved before stepping, so a table missing any of these
                // five columns throws IllegalArgumentException before any row is read.
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val displayNameIndex = getColumnIndexOrThrow(statement, "displayName")
                val emailIndex = getColumnIndexOrThrow(statement, "email")
                val providerIndex = getColumnIndexOrThrow(statement, "provider")
                val avatarUriIndex = getColumnIndexOrThrow(statement, "avatarUri")
                // step returns false when the query yields no row; for example, an empty
                // CurrentUserDb table skips this block and returns null.
                if (statement.step()) {
                    // id is read as a long without a null check, while the four text columns each
                    // map SQL NULL to a Kotlin null instead of calling getText.
                    return CurrentUserDb(
                        statement.getLong(idIndex),
                        if (statement.isNull(displayNameIndex)) null else statement.getText(displayNameIndex),
                        if (statement.isNull(emailIndex)) null else statement.getText(emailIndex),
                        if (statement.isNull(providerIndex)) null else
                            statement.getText(providerIndex),
                        if (statement.isNull(avatarUriIndex)) null else statement.getText(avatarUriIndex)
                    )
                }
                return null
            } finally {
                // Runs on every exit path, including a throw from getColumnIndexOrThrow, so the
                // prepared statement is always released.
                statement.close()
            }

        }

            // Registers three more view models the same way as case 0, with no included modules.
            2   -> {
            val koinModule = arg as Module

            val rootScope = ScopeRegistry.rootScopeQualifier
            val factory = Kind.Factory

            // The creating functions for this definition and the next come from the same
            // definition classes used in case 0, but with different index arguments.
            val resultInfoDefinition = BeanDefinition(
                rootScope,
                CoinInfoInResultViewModel::class,
                null,
                SubscriptionModuleDefinition(4), factory,
                emptyList()
            )
            val resultInfoFactory = FactoryInstanceFactory(resultInfoDefinition)
            koinModule.indexPrimaryType(resultInfoFactory)

            val coinInfoDefinition = BeanDefinition(
                rootScope,
                CoinInfoViewModel::class,
                null,
                CoinInfoModuleDefinition(4), factory,
                emptyList()
            )
            val coinInfoFactory = FactoryInstanceFactory(coinInfoDefinition)
            koinModule.indexPrimaryType(coinInfoFactory)

            // Gallery instances are built by ViewModelFactories.ViewModelCreator and, like the
            // others, resolved only by their exact class.
            val galleryDefinition = BeanDefinition(
                rootScope,
                GalleryViewModel::class,
                null,
                ViewModelFactories.ViewModelCreator(), factory,
                emptyList()
            )
            val galleryFactory = FactoryInstanceFactory(galleryDefinition)
            koinModule.indexPrimaryType(galleryFactory)
            // As in case 0, the KoinDefinition is dropped after the factory has been indexed.
            KoinDefinition(koinModule, galleryFactory)

                    return Unit

        }

            3   -> {
            // A ClassCastException here means the caller passed something other than a Glide
            // RequestBuilder.
            val requestBuilder = arg as RequestBuilder<*>

            // The result of e() is cast back to RequestBuilder so placeholder can be called on it,
            // and the return of placeholder is cast again so the caller gets a RequestBuilder
            // showing the tabs_profile drawable until the image loads.
            return (requestBuilder.e() as RequestBuilder<*>).placeholder(R.drawable.tabs_profile) as RequestBuilder<*>

        }

            else -> {
                // Handles every caseIndex other than 0 to 3, including negative values.
                val statement = arg as SQLiteStatement
                // Returns step's Boolean as is: true when a result row is available, and false
                // once a statement that returns no rows has finished running.
                return statement.step()
            }
        }
    }
}
