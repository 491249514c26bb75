/*
 * Packs two unrelated routines into one function object, picked by the caseIndex given at
 * construction. With caseIndex 0 the argument is a Koin Module, and the routine registers fifteen
 * factory definitions: AppLaunchListener and fourteen analytics-tracker interfaces. Each
 * registration stores a definition object that Koin calls whenever that type is requested. With
 * caseIndex 1 the argument is a SQLite connection, and the routine reads every row of
 * CoinInCollectionDb into a list of CoinInCollection. Any other index does nothing and returns
 * Unit.
 */
@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di4

import app.database.entity.CoinInCollection
import app.di.FeatureModuleDefinitions
import app.di.CoinInfoModuleDefinition
import app.di.DataServiceDefinitions
import app.di.MainServiceDefinitions
import app.di.OnboardingModuleDefinition
import app.di.PlatformServiceDefinitions
import app.di.SecondaryServiceDefinitions
import app.di.SubscriptionModuleDefinition
import app.di.definitions.DefinitionFactory
import app.di.definitions.SecondaryDefinitionFactory
import app.di.definitions.TertiaryDefinitionFactory
import app.di3.CoreModuleDefinitions
import app.di3.DiFactoryLambda
import analytics.AppLaunchListener
import coin.identifier.app.analytic.home.IMainTabsAnalyticEventsTracker
import coin.identifier.features.account.ui.analytic.IAccountAnalyticEventsTracker
import coin.identifier.features.app_update.ui.analytic.IAppUpdateAnalyticEventsTracker
import coin.identifier.features.chatbot.ui.analytic.IChatBotAnalyticEventsTracker
import coin.identifier.features.coin_info.ui.analytic.ICoinInfoAnalyticEventTracker
import coin.identifier.features.collections.ui.analytic.ICoinCollectionAnalyticEventTracker
import coin.identifier.features.explore.ui.analytic.IExploreAnalyticEventsTracker
import coin.identifier.features.explore.ui.analytic.ITalriFenAnalyticEventsTracker
import coin.identifier.features.gift.ui.analytic.IGiftAnalyticEventsTracker
import coin.identifier.features.identification.ui.analytic.capture.ICaptureCoinAnalyticEventTracker
import coin.identifier.features.identification.ui.analytic.info.ICoinInfoAddToCollectionsAnalyticEventTracker
import coin.identifier.features.onboarding.ui.analytic.IOnboardingAnalyticEventsTracker
import coin.identifier.features.search.ui.analytic.ISearchAnalyticEventsTracker
import coin.identifier.features.subscription.ui.analytic.ISubscriptionAnalyticEventsTracker
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry

// Several lambdas share this class; caseIndex selects which one runs.
class AppModuleLambda(val caseIndex: Int) : (Any?) -> Any? {
    /**
     * The result type depends on caseIndex. Case 0 and unknown indices return Unit, and case 1
     * returns an ArrayList of CoinInCollection, so the caller must know which case it built before
     * casting the result.
     */
    override fun invoke(arg: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // The argument must be a Module; any other type makes this cast throw
                // ClassCastException before anything is registered.
                val module = arg as Module
                // Every block below follows the same pattern: a definition object, the root scope
                // qualifier, no qualifier, Kind.Factory and no secondary types. Only the
                // definition object and the primary class change from block to block.
                val definition1 = SecondaryDefinitionFactory(2)
                // All fifteen definitions are tied to the root scope, so they resolve from the
                // root scope and not from a child scope.
                val primary1 = ScopeRegistry.rootScopeQualifier
                // Factory kind means each request runs the definition again and returns a new
                // instance; nothing is cached between requests.
                val factoryA = Kind.Factory
                // With no secondary types, each definition resolves only through its exact primary
                // class and not through any supertype it may have.
                val list1 = emptyList<KClass<*>>()
                var clazz: KClass<*> = AppLaunchListener::class
                // A null qualifier makes the class alone the lookup key. A second unqualified
                // registration of the same class would therefore target the same key.
                var beanDef = BeanDefinition(primary1, clazz, null, definition1, factoryA, list1)
                // The instance factory calls the stored definition object with the requesting
                // scope and the parameters each time the type is resolved.
                val factoryDef1 = FactoryInstanceFactory(beanDef)
                // A definition that is built but never passed to module.indexPrimaryType is not
                // registered, so its interface cannot be resolved from this module.
                module.indexPrimaryType(factoryDef1)


                // Same shape as the first block; only the definition object and the registered
                // interface differ.
                val definition2 = OnboardingModuleDefinition(1)
                val factoryB = Kind.Factory
                val list2 = emptyList<KClass<*>>()
                clazz = IOnboardingAnalyticEventsTracker::class
                beanDef = BeanDefinition(primary1, clazz, null, definition2, factoryB, list2)
                val factoryDef2 = FactoryInstanceFactory(beanDef)
                module.indexPrimaryType(factoryDef2)


                val definition3 = SubscriptionModuleDefinition(1)
                val factoryC = Kind.Factory
                val list3 = emptyList<KClass<*>>()
                clazz = ISubscriptionAnalyticEventsTracker::class
                beanDef = BeanDefinition(primary1, clazz, null, definition3, factoryC, list3)
                val factoryDef3 = FactoryInstanceFactory(beanDef)
                module.indexPrimaryType(factoryDef3)


                val definition4 = CoinInfoModuleDefinition(1)
                val factoryD = Kind.Factory
                val list4 = emptyList<KClass<*>>()
                clazz = IMainTabsAnalyticEventsTracker::class
                beanDef = BeanDefinition(primary1, clazz, null, definition4, factoryD, list4)
                val factoryDef4 = FactoryInstanceFactory(beanDef)
                module.indexPrimaryType(factoryDef4)


                val definition5 = FeatureModuleDefinitions(1)
                val factoryE = Kind.Factory
                val list5 = emptyList<KClass<*>>()
                clazz = IAppUpdateAnalyticEventsTracker::class
                beanDef = BeanDefinition(primary1, clazz, null, definition5, factoryE, list5)
                val factoryDef5 = FactoryInstanceFactory(beanDef)
                module.indexPrimaryType(factoryDef5)


                // ServiceDefinitionLambda(0) is the branch that fetches AnalyticEventTracker from
                // the scope and wraps it in AccountAnalyticsTracker. A different index here would
                // register a different object under this interface.
                val definitionService1 = ServiceDefinitionLambda(0)
                val factoryF = Kind.Factory
                val list6 = emptyList<KClass<*>>()
                clazz = IAccountAnalyticEventsTracker::class
                beanDef = BeanDefinition(primary1, clazz, null, definitionService1, factoryF, list6)
                val factoryDef6 = FactoryInstanceFactory(beanDef)
                module.indexPrimaryType(factoryDef6)


                val definition6 = DiFactoryLambda(1)
                val factoryG = Kind.Factory
                val list7 = emptyList<KClass<*>>()
                clazz = ICaptureCoinAnalyticEventTracker::class
                beanDef = BeanDefinition(primary1, clazz, null, definition6, factoryG, list7)
                val factoryDef7 = FactoryInstanceFactory(beanDef)
                module.indexPrimaryType(factoryDef7)


                val definition7 = CoreModuleDefinitions(1)
                val factoryH = Kind.Factory
                val list8 = emptyList<KClass<*>>()
                clazz = ICoinInfoAnalyticEventTracker::class
                beanDef = BeanDefinition(primary1, clazz, null, definition7, factoryH, list8)
                val factoryDef8 = FactoryInstanceFactory(beanDef)
                module.indexPrimaryType(factoryDef8)


                val definition8 = app.di3.FeatureModuleDefinitions(1)
                val factoryI = Kind.Factory
                val list9 = emptyList<KClass<*>>()
                clazz = ICoinInfoAddToCollectionsAnalyticEventTracker::class
                beanDef = BeanDefinition(primary1, clazz, null, definition8, factoryI, list9)
                val factoryDef9 = FactoryInstanceFactory(beanDef)
                module.indexPrimaryType(factoryDef9)


                val definition9 = DefinitionFactory(2)
                val factoryJ = Kind.Factory
                val list10 = emptyList<KClass<*>>()
                clazz = ICoinCollectionAnalyticEventTracker::class
                beanDef = BeanDefinition(primary1, clazz, null, definition9, factoryJ, list10)
                val factoryDef10 = FactoryInstanceFactory(beanDef)
                module.indexPrimaryType(factoryDef10)


                val definition10 = TertiaryDefinitionFactory(2)
                val factoryK = Kind.Factory
                val list11 = emptyList<KClass<*>>()
                clazz = ISearchAnalyticEventsTracker::class
                beanDef = BeanDefinition(primary1, clazz, null, definition10, factoryK, list11)
                val factoryDef11 = FactoryInstanceFactory(beanDef)
                module.indexPrimaryType(factoryDef11)


                val definition11 = MainServiceDefinitions(1)
                val factoryL = Kind.Factory
                val list12 = emptyList<KClass<*>>()
                clazz = IExploreAnalyticEventsTracker::class
                beanDef = BeanDefinition(primary1, clazz, null, definition11, factoryL, list12)
                val factoryDef12 = FactoryInstanceFactory(beanDef)
                module.indexPrimaryType(factoryDef12)


                val definition12 = SecondaryServiceDefinitions(1)
                val factoryM = Kind.Factory
                val list13 = emptyList<KClass<*>>()
                clazz = IChatBotAnalyticEventsTracker::class
                beanDef = BeanDefinition(primary1, clazz, null, definition12, factoryM, list13)
                val factoryDef13 = FactoryInstanceFactory(beanDef)
                module.indexPrimaryType(factoryDef13)


                val definition13 = PlatformServiceDefinitions(1)
                val factoryN = Kind.Factory
                val list14 = emptyList<KClass<*>>()
                // The interface name is used as it stands; like the others, it is registered
                // unqualified in the root scope.
                clazz = ITalriFenAnalyticEventsTracker::class
                beanDef = BeanDefinition(primary1, clazz, null, definition13, factoryN, list14)
                val factoryDef14 = FactoryInstanceFactory(beanDef)
                module.indexPrimaryType(factoryDef14)


                val definition14 = DataServiceDefinitions(1)
                val factoryO = Kind.Factory
                val list15 = emptyList<KClass<*>>()
                clazz = IGiftAnalyticEventsTracker::class
                beanDef = BeanDefinition(primary1, clazz, null, definition14, factoryO, list15)
                val factoryDef15 = FactoryInstanceFactory(beanDef)
                module.indexPrimaryType(factoryDef15)
                // The registrations take effect as side effects on the module, so the only value
                // this case returns is Unit.
                return Unit
            }
            1 -> {
                // The argument must be an SQLiteConnection; anything else throws here, before the
                // query is prepared.
                val connection = arg as SQLiteConnection
                // The prepared statement holds database resources until it is closed, which is why
                // everything after this point sits inside try/finally.
                val statement = connection.prepare("SELECT * FROM CoinInCollectionDb")
                try {
                    // Each column index is looked up by name once, before the loop, so the table's
                    // column order does not matter. A missing column throws here, before any row
                    // is read.
                    val columnIndexOrThrow = getColumnIndexOrThrow(statement, "id")
                    val columnIndexOrThrow2 = getColumnIndexOrThrow(statement, "collectionId")
                    val columnIndexOrThrow3 = getColumnIndexOrThrow(statement, "coinInfoId")
                    val columnIndexOrThrow4 = getColumnIndexOrThrow(statement, "localId")
                    val columnIndexOrThrow5 = getColumnIndexOrThrow(statement, "coinServerObjectId")
                    val columnIndexOrThrow6 = getColumnIndexOrThrow(statement, "trackingId")
                    val columnIndexOrThrow7 = getColumnIndexOrThrow(statement, "addedAt")
                    val columnIndexOrThrow8 = getColumnIndexOrThrow(statement, "userObverseImage")
                    val columnIndexOrThrow9 = getColumnIndexOrThrow(statement, "userReverseImage")
                    val columnIndexOrThrow10 = getColumnIndexOrThrow(statement, "deleted")
                    val columnIndexOrThrow11 = getColumnIndexOrThrow(statement, "synced")
                    val list = ArrayList<CoinInCollection>()
                    // The loop stops when step returns false. A table with no rows yields an empty
                    // list, never null.
                    while (statement.step()) {
                        // coinInfoId, trackingId and both image columns are checked with isNull
                        // first because they feed nullable fields. The other columns are read
                        // directly. deleted and synced are stored as integers: 0 becomes false and
                        // any other value, such as 1, becomes true.
                        val item = CoinInCollection(
                            id = statement.getLong(columnIndexOrThrow),
                            collectionId = statement.getLong(columnIndexOrThrow2),
                            coinInfoId = if (statement.isNull(columnIndexOrThrow3)) null else statement.getLong(columnIndexOrThrow3),
                            localId = statement.getText(columnIndexOrThrow4),
                            coinServerObjectId = statement.getText(columnIndexOrThrow5),
                            trackingId = if (statement.isNull(columnIndexOrThrow6)) null else statement.getLong(columnIndexOrThrow6),
                            addedAt = statement.getLong(columnIndexOrThrow7),
                            userObverseImage = if (statement.isNull(columnIndexOrThrow8)) null else statement.getText(columnIndexOrThrow8),
                            userReverseImage = if (statement.isNull(columnIndexOrThrow9)) null else statement.getText(columnIndexOrThrow9),
                            deleted = statement.getLong(columnIndexOrThrow10).toInt() != 0,
                            synced = statement.getLong(columnIndexOrThrow11).toInt() != 0
                        )
                        // Rows are appended in the order step returns them. The query has no ORDER
                        // BY, so that order is not fixed by the SQL.
                        list.add(item)
                    }
                    // Returning from inside try still runs the finally block, so the statement is
                    // closed after the list is built and before it reaches the caller.
                    return list
                } finally {
                    // This runs on success and also when a column lookup or a row read throws, so
                    // the statement is never left open.
                    statement.close()
                }
            }
            else -> return Unit
        }
    }
}
