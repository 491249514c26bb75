/*
 * Puts five behaviours behind one function type, picked by an id fixed at construction: a
 * non-blank text check, two table deletions on a SQLite connection, a Glide request setup, and
 * Koin registration of feature-layer definitions. Each branch casts its untyped argument to the
 * type it needs, so the wrong kind of argument throws ClassCastException. Any id outside 0 to 3
 * runs the registration branch.
 */
package app.core

import app.database.SqliteConnection
import com.bumptech.glide.RequestBuilder
import definitions.AppSettingsDefinitions
import definitions.FeatureMapperDefinitions
import definitions.FeatureRepositoryDefinitions
import definitions.FeatureUseCaseDefinitions
import featuredefinitions.FeatureInteractorDefinitions
import featureinteractor.FeatureInteractor
import featuremapper.FeatureMapper
import featurerepository.FeatureRepository
import featureusecase.FeatureUseCase
import imageloading.ImageRequests
import koindefinition.InstanceDefinition
import koinfactory.NewInstanceFactory
import koinfactory.SingletonFactory
import koinmodule.KoinModule
import koinregistry.KoinDefaults
import org.koin.core.definition.Kind
import settings.AppSettings

/**
 * Runs the body chosen by [id] on its argument: checking text, deleting rows,
 * configuring an image request or registering a module's definitions.
 */
class ActionFunction(val id: Int) : (Any?) -> Any? {
    /**
     * The result is a Boolean for 0, the configured RequestBuilder for 3, and Unit otherwise, so
     * callers must cast it.
     */
    override fun invoke(input: Any?): Any? = when (id) {
        // Empty or all-whitespace text gives false; any other character gives true.
        0 -> !(input as String).isBlank()
        1 -> {
            val connection = input as SqliteConnection
            // A single step runs the delete. Only rows flagged deleted = 1 are removed.
            val statement = connection.prepare("DELETE FROM CoinCollectionDb WHERE deleted = 1")
            try {
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        2 -> {
            val connection = input as SqliteConnection
            // There is no WHERE clause, so every row of PopularCoinDb is removed.
            val statement = connection.prepare("DELETE FROM PopularCoinDb")
            try {
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        3 -> {
            // The builder goes through ImageRequests.withDefaults and then e(). The result is cast
            // back to RequestBuilder before the placeholder resource id is set.
            val builder = input as RequestBuilder<*>
            (ImageRequests.withDefaults(builder).e() as RequestBuilder<*>).placeholder(2131231083)
        }
        else -> {
            val module = input as KoinModule
            // Every definition below is bound to the root scope qualifier, has a null name
            // qualifier and lists no secondary types.
            val rootQualifier = KoinDefaults.rootScopeQualifier
            val useCaseFactory = NewInstanceFactory(
                InstanceDefinition(
                    rootQualifier,
                    FeatureUseCase::class,
                    null,
                    FeatureUseCaseDefinitions(7),
                    Kind.Factory,
                    emptyList()
                )
            )
            module.register(useCaseFactory)
            // AppSettings is the only Kind.Singleton here. The other four are Kind.Factory, built
            // through NewInstanceFactory.
            val settingsFactory = SingletonFactory(
                InstanceDefinition(
                    rootQualifier,
                    AppSettings::class,
                    null,
                    AppSettingsDefinitions(6),
                    Kind.Singleton,
                    emptyList()
                )
            )
            module.register(settingsFactory)
            val repositoryFactory = NewInstanceFactory(
                InstanceDefinition(
                    rootQualifier,
                    FeatureRepository::class,
                    null,
                    FeatureRepositoryDefinitions(5),
                    Kind.Factory,
                    emptyList()
                )
            )
            module.register(repositoryFactory)
            val mapperFactory = NewInstanceFactory(
                InstanceDefinition(
                    rootQualifier,
                    FeatureMapper::class,
                    null,
                    FeatureMapperDefinitions(5),
                    Kind.Factory,
                    emptyList()
                )
            )
            module.register(mapperFactory)
            val interactorFactory = NewInstanceFactory(
                InstanceDefinition(
                    rootQualifier,
                    FeatureInteractor::class,
                    null,
                    FeatureInteractorDefinitions(4),
                    Kind.Factory,
                    emptyList()
                )
            )
            module.register(interactorFactory)
            Unit
        }
    }
}
