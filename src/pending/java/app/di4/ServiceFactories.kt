/*
 * Packs several Koin definition bodies and two library callbacks into one function class, so an
 * instance built with a given id stands in for one lambda. Definition branches cast first to a
 * Scope (and second to a ParametersHolder for the worker) and resolve dependencies by type. The
 * fold and serializer branches treat their arguments as plain values. Nothing is cached here, so
 * sharing depends on whether the registering module uses single or factory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di4

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.work.WorkerParameters
import app.camera.usecase.CameraCaptureUseCase
import app.identification.CaptureCoinsViewModel
import app.capture.events.CaptureEventsProvider
import app.capture.settings.CaptureSettingsStore
import app.chat.ChatHintStore
import app.coininfo.CoinInfoSyncer
import h6.CoinCollectionsRepository
import app.database.migrations.Migration10To11
import app.database.migrations.Migration1To2
import app.database.migrations.Migration2To3
import app.database.migrations.Migration3To4
import app.database.migrations.Migration4To5
import app.database.migrations.Migration5To6
import app.database.migrations.Migration6To7
import app.database.migrations.Migration7To8
import app.database.migrations.Migration8To9
import app.database.migrations.Migration9To10
import app.di.IdentificationKoin
import app.storage.FileProvider
import app.subscription.ui.SwitchFunction0Lazy
import app.gift.work.ReceiveGiftScheduler
import app.image.ImageSizeUtils
import app.imagecrop.ImageCropper
import repository2.CoinImageRepository
import app.imagestore.FilesLocalDataSource
import app.json.JsonConfig
import app.preferences.PremiumStateRepository
import app.preferences.UserSettingsRepository
import app.pricing.BillingPriceProvider
import app.recognition.limits.RecognitionLimitsInteractor
import app.recognition.state.RecognitionSession
import app.onboarding.tips.TipsStore
import billing.connection.BillingConnection
import coin.identifier.core.database.CoinDatabase
import coin.identifier.features.collections.data.worker.UploadCoinCollectionsWorker
import coin.identifier.features.identification.ui.analytic.capture.ICaptureCoinAnalyticEventTracker
import coin.identifier.features.subscription.data.repository.billing.IBillingProductsRepository
import crop.detection.CoinCropper
import data.country.AssetCountryFilters
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ThreadContextElement
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.parametrizedSerializerOrNull
import kotlinx.serialization.serializersForParameters
import org.koin.android.ext.koin.androidContext
import app.di2.ParametersHolder
import org.koin.core.scope.Scope
import search.filters.SearchRepository

// Koin definition bodies and a few library lambdas, selected by [id].
@Suppress("UNCHECKED_CAST")
class ServiceFactories(@JvmField val id: Int) : (Any?, Any?) -> Any? {

    /**
     * Each branch casts its own arguments, so a wrong kind for the id fails with
     * ClassCastException. Any id outside 0 to 10 falls to the last branch, which ignores both
     * arguments and builds a new SearchRepository.
     */
    override fun invoke(first: Any?, second: Any?): Any? = when (id) {
        // SupervisorJob keeps one failing child coroutine from cancelling its siblings or the
        // scope, and Dispatchers.Main runs launched work on the main thread. Both arguments are
        // ignored.
        0 -> CoroutineScope(SupervisorJob() + Dispatchers.Main)

        1 -> {
            val scope = first as Scope
            BillingPriceProvider(scope.get<CoroutineScope>(), scope.get<IBillingProductsRepository>())
        }

        2 -> {
            val scope = first as Scope
            val params = second as ParametersHolder
            // The WorkerParameters are read from index 0 of the definition parameters, so the
            // caller must pass them first when requesting the worker.
            UploadCoinCollectionsWorker(
                scope.androidContext(),
                params.get<WorkerParameters>(0),
                scope.get<CoinCollectionsRepository>(),
                scope.get<CoinInfoSyncer>()
            )
        }

        3 -> {
            val context = (first as Scope).androidContext()
            // Migrations step one version at a time, each built with its own start and end
            // version, so a file at version 4 passes through seven steps to reach 11. A gap in the
            // chain would leave Room without a migration path for that version. Multi-instance
            // invalidation lets other instances on the same file observe table changes.
            Room.databaseBuilder(context, CoinDatabase::class.java, "CoinDatabase")
                .enableMultiInstanceInvalidation()
                .addMigrations(
                    Migration1To2(1, 2),
                    Migration2To3(2, 3),
                    Migration3To4(3, 4),
                    Migration4To5(4, 5),
                    Migration5To6(5, 6),
                    Migration6To7(6, 7),
                    Migration7To8(7, 8),
                    Migration8To9(8, 9),
                    Migration9To10(9, 10),
                    Migration10To11(10, 11)
                )
                .build()
        }

        // Fold step counting ThreadContextElement entries; with a count of 0 the element itself is returned.
        4 -> {
            val element = second as CoroutineContext.Element
            if (element is ThreadContextElement<*>) {
                // A non-Int accumulator, such as an initial null, counts as 1, so the first
                // matching element yields 2 and an accumulator of 2 yields 3.
                val count = first as? Int ?: 1
                if (count == 0) element else count + 1
            } else {
                first
            }
        }

        5 -> ChatHintStore((first as Scope).androidContext())

        // Parametrized serializer lookup for a class and its type arguments.
        6 -> {
            val clazz = first as KClass<Any>
            val types = second as List<KType>
            // A null result from the parameter lookup throws NullPointerException here instead of
            // reaching the class lookup.
            val serializers = EmptySerializersModule().serializersForParameters(types, true)!!
            // The OrNull lookup yields null rather than throwing when the class has no matching
            // serializer, so callers must handle a null result.
            clazz.parametrizedSerializerOrNull(serializers, SwitchFunction0Lazy(types, 4))
        }

        7 -> {
            val scope = first as Scope
            // Part of the dependencies come from this separate identification scope rather than
            // the scope Koin passes in. CaptureEventsProvider is constructed directly with that
            // scope instead of being resolved.
            val identificationScope = IdentificationKoin.getScope()
            CaptureCoinsViewModel(
                scope.get<SavedStateHandle>(),
                scope.get<CaptureSettingsStore>(),
                identificationScope.get<FileProvider>(),
                identificationScope.get<TipsStore>(),
                scope.get<CoinImageRepository>(),
                scope.get<FilesLocalDataSource>(),
                scope.get<PremiumStateRepository>(),
                identificationScope.get<CoinCropper>(),
                scope.get<ImageCropper>(),
                scope.get<CameraCaptureUseCase>(),
                scope.get<UserSettingsRepository>(),
                identificationScope.get<RecognitionSession>(),
                identificationScope.get<RecognitionLimitsInteractor>(),
                scope.get<ImageSizeUtils>(),
                scope.get<BillingConnection>(),
                scope.get<ICaptureCoinAnalyticEventTracker>(),
                CaptureEventsProvider(identificationScope)
            )
        }

        8 -> Json(builderAction = JsonConfig(3))

        9 -> {
            val scope = first as Scope
            AssetCountryFilters(scope.androidContext(), scope.get<Json>())
        }

        // Unlike the other branches, the Context is resolved here as an ordinary dependency with
        // get rather than through androidContext.
        10 -> ReceiveGiftScheduler((first as Scope).get<Context>())

        else -> SearchRepository()
    }
}
