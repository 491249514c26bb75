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
import com.bumptech.glide.RequestBuilder
import data.upload.UploadWorkerRepository
import editprofile.EditProfileViewModel
import kotlin.reflect.KClass
import org.koin.core.definition.Kind
import sync2.SyncScheduler
import sync.SyncStore

/** Lambda group: [index] selects which module definition or callback runs. */
class DependencyModuleLambda(val index: Int) : (Any?) -> Any? {
    /**
     * Each index expects its own argument type, and a mismatched index and argument fails at the
     * cast with ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        when (index) {
            0 -> {
                val module = p1 as Ag.a_2
            }
            1 -> {
                val conn = p1 as D1.b_2
                val stmt = conn.t1("DELETE FROM CurrentUserDb")
                // The statement is closed in finally, so it is released even when the delete
                // throws.
                try { stmt.m1() } finally { stmt.close() }
            }
            2 -> {
                val conn = p1 as D1.b_2
                val stmt = conn.t1("DELETE FROM TalriFenCollectingMarkDb")
                try { stmt.m1() } finally { stmt.close() }
            }
            3 -> {
                val module = p1 as Ag.a_2
                val rootQualifier = Dg.c_2.e
                // Kind.Factory tells Koin to build a new view model on every request. Each
                // definition is passed to module.a and then to wg.c_2, in that order.
                val accountFactory = yg.a_2(wg.a_2(rootQualifier, AccountViewModel::class, null, MainAccountViewModelFactory(), Kind.Factory, emptyList()))
                module.a(accountFactory)
                wg.c_2(module, accountFactory)
                val accountSettingsFactory = yg.a_2(wg.a_2(rootQualifier, AccountSettingsViewModel::class, null, ProfileViewModelFactory(), Kind.Factory, emptyList()))
                module.a(accountSettingsFactory)
                wg.c_2(module, accountSettingsFactory)
                val editProfileFactory = yg.a_2(wg.a_2(rootQualifier, EditProfileViewModel::class, null, SecurityViewModelFactory(), Kind.Factory, emptyList()))
                module.a(editProfileFactory)
                wg.c_2(module, editProfileFactory)
            }
            4 -> {
                val result = p1 as ObjectDetector.DetectionResultBox
                // This branch returns the confidence as text with two decimals instead of Unit.
                return DecimalFormatting.formatTwoDecimals(result.confidence)
            }
            5 -> {
                val requestBuilder = p1 as RequestBuilder<*>
                // The builder is returned with cross-fade and center crop applied, so the caller
                // keeps building or loading from it.
                return requestBuilder.withCrossFade().centerCrop()
            }
            6 -> {
                val module = p1 as Ag.a_2
                val rootQualifier = Dg.c_2.e
                // Every definition in this branch is a factory except the repository singleton
                // below.
                val uploadFactory = yg.a_2(wg.a_2(rootQualifier, UploadWorkerRepository::class, null, DataServiceDefinitions(4), Kind.Factory, emptyList()))
                module.a(uploadFactory)
                wg.c_2(module, uploadFactory)
                val localDataFactory = yg.a_2(wg.a_2(rootQualifier, CollectionsLocalDataSource::class, null, OnboardingModuleDefinition(5), Kind.Factory, emptyList()))
                module.a(localDataFactory)
                wg.c_2(module, localDataFactory)
                val schedulerFactory = yg.a_2(wg.a_2(rootQualifier, SyncScheduler::class, null, SyncAndWorkerDefinitions(6), Kind.Factory, emptyList()))
                module.a(schedulerFactory)
                wg.c_2(module, schedulerFactory)
                val syncStoreFactory = yg.a_2(wg.a_2(rootQualifier, SyncStore::class, null, MiscModuleDefinition(6), Kind.Factory, emptyList()))
                module.a(syncStoreFactory)
                wg.c_2(module, syncStoreFactory)
                // Singleton, also bound to both repository interfaces
                val repositorySingle = yg.f_2(wg.a_2(rootQualifier, CoinCollectionsRepositoryImpl::class, null, CoinInfoModuleDefinition(3), Kind.Singleton, emptyList()))
                module.a(repositorySingle)
                // The binding is applied to the result of wg.c_2 for the singleton. Lookups by
                // either interface reach that one shared CoinCollectionsRepositoryImpl rather than
                // a new instance.
                Fg.a_2.b(wg.c_2(module, repositorySingle), arrayOf<KClass<*>>(CoinCollectionsRepository::class, CoinInCollectionRepository::class))
                val limitsFactory = yg.a_2(wg.a_2(rootQualifier, CoinCollectionsLimitsInteractor::class, null, SubscriptionModuleDefinition(3), Kind.Factory, emptyList()))
                module.a(limitsFactory)
                wg.c_2(module, limitsFactory)
                val remoteFactory = yg.a_2(wg.a_2(rootQualifier, CoinCollectionsRemoteDataSource::class, null, AppUpdateModuleDefinition(5), Kind.Factory, emptyList()))
                module.a(remoteFactory)
                wg.c_2(module, remoteFactory)
            }
            else -> {
                // Any index outside 0..6 lands here and needs a KClass argument.
                val clazz = p1 as KClass<*>
                return Gg.a_2.a(clazz)
            }
        }
        // Branches that only register definitions or delete rows return Unit.
        return Unit
    }
}
