/*
 * One function object runs one of several one-argument actions, chosen by the index given at
 * construction, so each instance always runs the same branch. Depending on the index, it registers
 * Koin definitions into a Module, empties a database table through a SQLiteConnection, formats a
 * detection confidence, configures a Glide request, or turns a KClass into its full name. Every
 * branch first casts its argument to the type it expects. Branches that only have side effects
 * fall through to return Unit, while the formatting, request and naming branches return their
 * result.
 */
@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di4

import A3.CoinCollectionsLimitsInteractor
import account.settings.AccountSettingsViewModel
import account.settings.AccountViewModel
import app.account.viewmodel.MainAccountViewModelFactory
import app.account.viewmodel.ProfileViewModelFactory
import app.account.viewmodel.SecurityViewModelFactory
import app.album.sync.CollectionsLocalDataSource
import app.detection.ObjectDetector
import app.di.AppUpdateModuleDefinition
import app.di.CoinInfoModuleDefinition
import app.di.DataServiceDefinitions
import app.di.MiscModuleDefinition
import app.di.OnboardingModuleDefinition
import app.di.SubscriptionModuleDefinition
import app.di.SyncAndWorkerDefinitions
import app.navigation2.DecimalFormatting
import app.navigation2.withCrossFade
import app.remote2.CoinCollectionsRemoteDataSource
import coins.CoinInCollectionRepository
import h6.CoinCollectionsRepository
import collections.CoinCollectionsRepositoryImpl
import androidx.sqlite.SQLiteConnection
import com.bumptech.glide.RequestBuilder
import data.upload.UploadWorkerRepository
import editprofile.EditProfileViewModel
import kotlin.reflect.KClass
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import org.koin.dsl.binds
import org.koin.ext.getFullName
import sync2.SyncScheduler
import sync.SyncStore

/** Lambda group: [index] selects which module definition or callback runs. */
class DependencyModuleLambda(val index: Int) : (Any?) -> Any? {
    /**
     * The cast at the top of each branch is unchecked, so an argument of the wrong type throws
     * ClassCastException before any work is done. Any index outside 0 to 6, for example 9 or -1,
     * reaches the else branch and is treated as a KClass.
     */
    override fun invoke(p1: Any?): Any? {
        when (index) {
            0 -> {
                val module = p1 as Module
            }
            1 -> {
                val conn = p1 as SQLiteConnection
                // The DELETE has no WHERE clause, so one step removes every row of CurrentUserDb.
                // The finally block closes the prepared statement even when step throws.
                val stmt = conn.prepare("DELETE FROM CurrentUserDb")
                try { stmt.step() } finally { stmt.close() }
            }
            2 -> {
                val conn = p1 as SQLiteConnection
                // This uses the same prepare, step and close-in-finally pattern as the branch
                // above, here emptying every row of TalriFenCollectingMarkDb.
                val stmt = conn.prepare("DELETE FROM TalriFenCollectingMarkDb")
                try { stmt.step() } finally { stmt.close() }
            }
            3 -> {
                val module = p1 as Module
                // Every definition in this branch uses the root scope qualifier, so Koin can
                // resolve these view models globally rather than only inside a custom scope.
                val rootQualifier = ScopeRegistry.rootScopeQualifier
                // Kind.Factory tells Koin to build a new view model on every request. Each
                // definition is passed to module.indexPrimaryType and then to KoinDefinition, in
                // that order.
                val accountFactory = FactoryInstanceFactory(BeanDefinition(rootQualifier, AccountViewModel::class, null, MainAccountViewModelFactory(), Kind.Factory, emptyList()))
                module.indexPrimaryType(accountFactory)
                KoinDefinition(module, accountFactory)
                // In each BeanDefinition, the null third argument means there is no named
                // qualifier, and the trailing emptyList means no secondary types. Each view model
                // can therefore be looked up only by its own class, and the fourth argument is the
                // function that builds it.
                val accountSettingsFactory = FactoryInstanceFactory(BeanDefinition(rootQualifier, AccountSettingsViewModel::class, null, ProfileViewModelFactory(), Kind.Factory, emptyList()))
                module.indexPrimaryType(accountSettingsFactory)
                KoinDefinition(module, accountSettingsFactory)
                val editProfileFactory = FactoryInstanceFactory(BeanDefinition(rootQualifier, EditProfileViewModel::class, null, SecurityViewModelFactory(), Kind.Factory, emptyList()))
                module.indexPrimaryType(editProfileFactory)
                KoinDefinition(module, editProfileFactory)
            }
            4 -> {
                val result = p1 as ObjectDetector.DetectionResultBox
                // The formatted confidence string is returned to the caller instead of Unit.
                return DecimalFormatting.formatTwoDecimals(result.confidence)
            }
            5 -> {
                val requestBuilder = p1 as RequestBuilder<*>
                // The builder is configured with a cross-fade and then centre-cropping, and the
                // result of that chain is returned so the caller can keep building or load it.
                return requestBuilder.withCrossFade().centerCrop()
            }
            6 -> {
                val module = p1 as Module
                val rootQualifier = ScopeRegistry.rootScopeQualifier
                // The upload repository, both data sources, the scheduler and the store are all
                // factories, so each injection gets a fresh instance, unlike the singleton
                // repository further down.
                val uploadFactory = FactoryInstanceFactory(BeanDefinition(rootQualifier, UploadWorkerRepository::class, null, DataServiceDefinitions(4), Kind.Factory, emptyList()))
                module.indexPrimaryType(uploadFactory)
                KoinDefinition(module, uploadFactory)
                val localDataFactory = FactoryInstanceFactory(BeanDefinition(rootQualifier, CollectionsLocalDataSource::class, null, OnboardingModuleDefinition(5), Kind.Factory, emptyList()))
                module.indexPrimaryType(localDataFactory)
                KoinDefinition(module, localDataFactory)
                val schedulerFactory = FactoryInstanceFactory(BeanDefinition(rootQualifier, SyncScheduler::class, null, SyncAndWorkerDefinitions(6), Kind.Factory, emptyList()))
                module.indexPrimaryType(schedulerFactory)
                KoinDefinition(module, schedulerFactory)
                val syncStoreFactory = FactoryInstanceFactory(BeanDefinition(rootQualifier, SyncStore::class, null, MiscModuleDefinition(6), Kind.Factory, emptyList()))
                module.indexPrimaryType(syncStoreFactory)
                KoinDefinition(module, syncStoreFactory)
                // Singleton, also bound to both repository interfaces
                val repositorySingle = SingleInstanceFactory(BeanDefinition(rootQualifier, CoinCollectionsRepositoryImpl::class, null, CoinInfoModuleDefinition(3), Kind.Singleton, emptyList()))
                // indexPrimaryType registers the singleton under CoinCollectionsRepositoryImpl
                // itself; the two interface types are added only by the binds call on the next
                // line.
                module.indexPrimaryType(repositorySingle)
                // The binding is applied to the KoinDefinition of the singleton. Lookups by
                // either interface reach that one shared CoinCollectionsRepositoryImpl rather than
                // a new instance.
                KoinDefinition(module, repositorySingle).binds(arrayOf<KClass<*>>(CoinCollectionsRepository::class, CoinInCollectionRepository::class))
                // The limits interactor and the remote data source are registered as factories
                // after the singleton, again under the root qualifier with no named qualifier.
                val limitsFactory = FactoryInstanceFactory(BeanDefinition(rootQualifier, CoinCollectionsLimitsInteractor::class, null, SubscriptionModuleDefinition(3), Kind.Factory, emptyList()))
                module.indexPrimaryType(limitsFactory)
                KoinDefinition(module, limitsFactory)
                val remoteFactory = FactoryInstanceFactory(BeanDefinition(rootQualifier, CoinCollectionsRemoteDataSource::class, null, AppUpdateModuleDefinition(5), Kind.Factory, emptyList()))
                module.indexPrimaryType(remoteFactory)
                KoinDefinition(module, remoteFactory)
            }
            else -> {
                val clazz = p1 as KClass<*>
                // getFullName returns the qualified class name as a String.
                return clazz.getFullName()
            }
        }
        // Branches 0, 1, 2, 3 and 6 reach this line. They return Unit because their effect lies in
        // the module or the database.
        return Unit
    }
}
