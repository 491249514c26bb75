/*
 * Registers Koin dependency definitions, deletes a table's rows or sets an image placeholder, with
 * the constructor index choosing which branch of invoke runs. Both module branches wrap each class
 * in a BeanDefinition at the root scope qualifier with no named qualifier and pass it to the
 * module through indexPrimaryType, and branch 0 also fills and declares a named scope. The
 * callbacks passed as definitions are not called here: Koin calls them only when a registered type
 * is resolved. The class keeps no state besides the index, so one instance can be invoked any
 * number of times, and each call repeats its branch's work.
 */
@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di

import androidx.sqlite.SQLiteConnection
import app.di.definitions.TertiaryDefinitionFactory
import app.image.BitmapLoader
import app.image.ImageCropUtils
import app.image.ImageSizeUtils
import com.bumptech.glide.RequestBuilder
import app.recognition.history.CoinRecognitionHistoryLocalDataSource
import repository2.CoinImageRepository
import app.recognition.limits.RecognitionLimitsInteractor
import app.recognition.storage.RecognitionLimitsRepository
import limits.RecognitionLimitsRepositoryImpl
import app.recognition.image.RecognitionImageLocalDataSource
import metrics.RecognitionMetricsCollector
import notes.NoteRepository
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.registry.ScopeRegistry
import org.koin.dsl.ScopeDSL
import org.koin.dsl.binds
import recognition.CoinRecognitionDataSource
import app.recognition.CoinRecognitionImageRemoteDataSource
import app.history2.CoinRecognitionHistoryRepository
import scopes.ScopeDefinitions
import app.recognition.storage.RecognitionStore
import tracking.RecognitionLimitsTracker
import app.identification.storage.UserRepository

// Several small callbacks in one class; the index picks which one runs.
internal class KoinModuleBlock(
    private val moduleIndex: Int
) : Function1<Any, Any> {

    /**
     * Each index expects a different argument type, and the cast throws if it gets the wrong one.
     * Indexes 0 and 3 or above register definitions and return Unit. Index 1 runs a SQL statement.
     * Index 2 returns the builder from the placeholder call.
     */
    override fun invoke(p1: Any): Any = when (moduleIndex) {
        // Every definition in this branch uses the root scope qualifier and a null named
        // qualifier, so it is found by its class alone.
        0 -> {
            val module = p1 as Module
            // Definitions under the root scope qualifier sit outside any named scope, so they can
            // be resolved without opening a scope.
            val QUALIFIER = ScopeRegistry.rootScopeQualifier
            // Factory kind gives every lookup a new instance. The two singleton registrations
            // below are the only exceptions.
            val KIND = Kind.Factory
            // BeanDefinition takes its arguments in this order: scope qualifier, primary type,
            // named qualifier, definition callback, kind and secondary types. The empty list means
            // no extra types are bound when the definition is created.
            module.indexPrimaryType(
                FactoryInstanceFactory(
                    BeanDefinition(
                        QUALIFIER,
                        CoinRecognitionImageRemoteDataSource::class,
                        null,
                        AppUpdateModuleDefinition(0),
                        KIND,
                        emptyList()
                    )
                )
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(
                    BeanDefinition(
                        QUALIFIER,
                        CoinRecognitionHistoryLocalDataSource::class,
                        null,
                        FeatureServiceDefinitions(0),
                        KIND,
                        emptyList()
                    )
                )
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(
                    BeanDefinition(
                        QUALIFIER,
                        RecognitionImageLocalDataSource::class,
                        null,
                        ViewModelAndWorkerDefinitions(0),
                        KIND,
                        emptyList()
                    )
                )
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(
                    BeanDefinition(
                        QUALIFIER,
                        CoinRecognitionDataSource::class,
                        null,
                        DataSourceDefinitions(0),
                        KIND,
                        emptyList()
                    )
                )
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(
                    BeanDefinition(
                        QUALIFIER,
                        CoinRecognitionHistoryRepository::class,
                        null,
                        CoreModuleDefinitions(0),
                        KIND,
                        emptyList()
                    )
                )
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(
                    BeanDefinition(
                        QUALIFIER,
                        UserRepository::class,
                        null,
                        FeatureModuleDefinitions(0),
                        KIND,
                        emptyList()
                    )
                )
            )
            // The else branch passes TertiaryDefinitionFactory with index 9 as BitmapLoader's
            // definition, so the two registrations use the same class with different indexes.
            module.indexPrimaryType(
                FactoryInstanceFactory(
                    BeanDefinition(
                        QUALIFIER,
                        NoteRepository::class,
                        null,
                        TertiaryDefinitionFactory(1),
                        KIND,
                        emptyList()
                    )
                )
            )
            // Singleton kind means one shared instance for the module's lifetime.
            module.indexPrimaryType(
                SingleInstanceFactory(
                    BeanDefinition(
                        QUALIFIER,
                        CoinImageRepository::class,
                        null,
                        MainServiceDefinitions(0),
                        Kind.Singleton,
                        emptyList()
                    )
                )
            )

            // This is the second singleton. Like CoinImageRepository, it is built on its first
            // resolution and the same object is returned afterwards.
            module.indexPrimaryType(
                SingleInstanceFactory(
                    BeanDefinition(
                        QUALIFIER,
                        RecognitionStore::class,
                        null,
                        SecondaryServiceDefinitions(0),
                        Kind.Singleton,
                        emptyList()
                    )
                )
            )

            // This definition is kept in a local so the same definition can be bound to the two
            // extra types below. A second registration would create a separate one.
            val platformRegistrarDefinition = FactoryInstanceFactory(
                BeanDefinition(
                    QUALIFIER,
                    RecognitionLimitsRepositoryImpl::class,
                    null,
                    PlatformServiceDefinitions(0),
                    KIND,
                    emptyList()
                )
            )

            // The definition is registered under its implementation class first. Because its kind
            // is Factory, a lookup by this class or by either bound type builds a new instance
            // each time, so the binding shares the definition, not an object.
            module.indexPrimaryType(platformRegistrarDefinition)

            // The same definition also serves these two types.
            KoinDefinition(module, platformRegistrarDefinition).binds(
                arrayOf(
                    RecognitionLimitsRepository::class,
                    RecognitionLimitsTracker::class,
                )
            )

            module.indexPrimaryType(
                FactoryInstanceFactory(
                    BeanDefinition(
                        QUALIFIER,
                        RecognitionMetricsCollector::class,
                        null,
                        MiscModuleDefinition(0),
                        KIND,
                        emptyList()
                    )
                )
            )

            // This is the last root-level registration, and everything after it goes into the
            // named scope.
            module.indexPrimaryType(
                FactoryInstanceFactory(
                    BeanDefinition(
                        QUALIFIER,
                        RecognitionLimitsInteractor::class,
                        null,
                        SyncAndWorkerDefinitions(0),
                        KIND,
                        emptyList()
                    )
                )
            )

            // Changing this string changes the qualifier that every scoped definition below is
            // registered under.
            val scopeQualifier = named("IDENTIFICATION_SCOPE")
            // ScopeDSL writes the definitions made inside the callback into this module under
            // scopeQualifier, so they resolve only from a scope opened with that qualifier.
            ScopeDefinitions(1).invoke(ScopeDSL(scopeQualifier, module))
            // This records the qualifier in the module's set of scopes, and because it is a set, a
            // repeated invoke adds no second entry.
            module.scopes.add(scopeQualifier)
            // The module branch has no result to give back, so it returns Unit.
            Unit@Unit
        }

        // The statement runs on the connection the caller supplies, and this branch neither opens
        // nor closes that connection.
        1 -> {
            val con = p1 as SQLiteConnection
            // This deletes every row of CoinInCollectionDb. use closes the prepared statement even
            // when step throws.
            con.prepare("DELETE FROM CoinInCollectionDb").use { it.step() }
            // The Boolean from step is discarded, and the branch returns Unit like the module
            // branches.
            Unit@Unit
        }

        // Unlike the other branches, this one returns a real value, the builder produced by
        // placeholder, so the caller can keep chaining calls on it.
        2 -> {
            val p = p1 as RequestBuilder<*>
            // The placeholder drawable is shown until the requested image is available.
            p.e().placeholder(R.drawable.ic_current_image)
        }

        else -> {
            // The image helpers are registered with factory kind, so each lookup builds a new
            // instance.
            val module = p1 as Module
            // The else branch catches every index other than 0, 1 and 2, negative ones included,
            // so any such index also expects a Module argument.
            val factory = Kind.Factory
            val anyQualifer = ScopeRegistry.rootScopeQualifier
            // BitmapLoader, ImageCropUtils and ImageSizeUtils each get their own root-level
            // factory definition, with no named qualifier and no bound secondary types.
            module.indexPrimaryType(
                FactoryInstanceFactory(
                    BeanDefinition(
                        anyQualifer,
                        BitmapLoader::class,
                        null,
                        TertiaryDefinitionFactory(9),
                        factory,
                        emptyList()
                    )
                )
            )

            module.indexPrimaryType(
                FactoryInstanceFactory(
                    BeanDefinition(
                        anyQualifer,
                        ImageCropUtils::class,
                        null,
                        MainServiceDefinitions(9),
                        factory,
                        emptyList()
                    )
                )
            )
            module.indexPrimaryType(
                FactoryInstanceFactory(
                    BeanDefinition(
                        anyQualifer,
                        ImageSizeUtils::class,
                        null,
                        SecondaryServiceDefinitions(7),
                        factory,
                        emptyList()
                    )
                )
            )

            // This branch returns Unit, the same as branch 0.
            Unit@Unit
        }
    }
}
