/*
 * Picks one of five small callbacks by the variant given at construction. Each callback casts its
 * untyped argument to the type it needs, so an argument of another type throws ClassCastException.
 * Variant 0 deletes collection rows, and variant 1 adds an image placeholder to a Glide request.
 * Variant 2 and the fallback format map entries as strings, and variant 3 registers singleton Koin
 * definitions on a module.
 */
package app.coin.database

import analytics.amplitude.AmplitudeAnalytics2
import analytics.appsflyer.AdLoader
import app.R
import app.analytics2.PriceRepository
import app.database.SqliteConnection
import app.di.CoinInfoModuleDefinition
import app.di.DataServiceDefinitions
import app.di.OnboardingModuleDefinition
import app.di.PlatformServiceDefinitions
import app.di.SubscriptionModuleDefinition
import app.identity.CoinRepository
import billing.model.ProductInfo
import com.bumptech.glide.RequestBuilder
import definition.BeanDefinition
import definition.ModuleScope
import di.InstanceRegistrar
import factory.DefinitionFactory
import injection.KoinModule
import jsonvalue.CoinDataValue
import jsonwriter.StringQuoter
import org.koin.core.definition.Kind
import analytics.AnalyticEventTracker
import analytics.CoinViewModel
import analytics.userid.CollectionViewModel
import scope.KoinDefaults

class ActionDispatcher(val variant: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (variant) {
            0 -> {
                val _connection = arg as SqliteConnection
                // Keeps only rows whose localId equals the bound value; a NULL localId makes the
                // comparison NULL in SQL, so those rows are kept too.
                val _stmt = _connection.prepare("DELETE FROM CoinCollectionDb WHERE localId != ?")
                try {
                    _stmt.bindString(1, "saved")
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                return Unit
            }

            1 -> {
                val request = arg as RequestBuilder<*>
                // Returns the builder from placeholder so that the caller can keep chaining the
                // request.
                return request.placeholder(R.drawable.placeholder)
            }

            2 -> {
                val (key, value) = arg as Map.Entry<String, CoinDataValue>
                val builder = StringBuilder()
                // The key goes through StringQuoter while the value is appended by its toString,
                // giving the key, a colon, then the value with no space.
                StringQuoter.escapeAndAppend(key, builder)
                return builder.append(':').append(value).toString()
            }

            3 -> {
                // Registers the module's singleton definitions
                val module = arg as KoinModule
                val rootQualifier = KoinDefaults.rootQualifier
                val kind = Kind.Singleton

                // Every definition below uses the root qualifier, the Singleton kind and an empty
                // list; only the class and the definition callback change.
                val coinRepositoryFactory = DefinitionFactory(
                    BeanDefinition(rootQualifier, CoinRepository::class, null, PlatformServiceDefinitions(5), kind, emptyList())
                )
                module.indexPrimaryType(coinRepositoryFactory)
                module.indexSecondaryTypes(coinRepositoryFactory)

                val adLoaderFactory = DefinitionFactory(
                    BeanDefinition(rootQualifier, AdLoader::class, null, DataServiceDefinitions(3), kind, emptyList())
                )
                module.indexPrimaryType(adLoaderFactory)
                module.indexSecondaryTypes(adLoaderFactory)

                val priceRepositoryFactory = DefinitionFactory(
                    BeanDefinition(rootQualifier, PriceRepository::class, null, OnboardingModuleDefinition(3), kind, emptyList())
                )
                module.indexPrimaryType(priceRepositoryFactory)
                module.indexSecondaryTypes(priceRepositoryFactory)

                val amplitudeFactory = DefinitionFactory(
                    BeanDefinition(rootQualifier, AmplitudeAnalytics2::class, null, SubscriptionModuleDefinition(5), kind, emptyList())
                )
                // Unlike the three factories above, this one is not passed to indexSecondaryTypes.
                module.indexPrimaryType(amplitudeFactory)

                val coinViewModelFactory = DefinitionFactory(
                    BeanDefinition(rootQualifier, CoinViewModel::class, null, CoinInfoModuleDefinition(5), kind, emptyList())
                )
                module.indexPrimaryType(coinViewModelFactory)
                // The CoinViewModel factory is also passed, through its ModuleScope, to
                // registerClasses with AnalyticEventTracker and CollectionViewModel.
                InstanceRegistrar.registerClasses(
                    ModuleScope(module, coinViewModelFactory),
                    arrayOf(AnalyticEventTracker::class, CollectionViewModel::class)
                )
                return Unit
            }

            else -> {
                // Any variant other than 0 to 3 lands here, and the template puts a space after
                // the colon, so key a gives "a: " followed by the value.
                val (key, value) = arg as Map.Entry<String, ProductInfo>
                return "$key: $value"
            }
        }
    }
}
