// isInterface() is internal to kotlinx.serialization and is reached across the module boundary.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coin.database

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.collection.add.AddToCollectionUseCase
import app.collection.cache.CollectionCache
import app.collection.coins.CollectionCoinsUseCase
import app.collection.details.CollectionDetailsUseCase
import app.collection.edit.EditCollectionUseCase
import app.collection.list.CollectionListUseCase
import app.collection.move.MoveCoinsUseCase
import app.collection.photos.CollectionPhotosUseCase
import app.collection.preferences.CollectionPreferences
import app.collection.repository.CollectionRepository
import app.collection.repository.CollectionRepositoryImpl
import app.collection.state.CollectionStateHolder
import app.collection.sync.SyncCollectionsUseCase
import app.di.definitions.ModuleDefinitions
import app.di.definitions.ModuleFactoryDefinitions
import app.di.providers.FactoryProviders
import app.di.providers.InstanceProviders
import app.di.providers.ServiceProviders
import app.di.providers.SingletonProviders
import app.di.providers.StoreProviders
import app.di.sources.DataSourceProviders
import app.di.sources.MapperProviders
import app.di.sources.RepositoryProviders
import app.di.usecases.InteractorProviders
import app.di.usecases.UseCaseProviders
import app.identification.IdentificationUseCase
import app.identification.camera.CaptureViewModel
import app.identification.crop.CropImageUseCase
import app.identification.history.IdentificationHistoryUseCase
import app.identification.result.IdentificationResultUseCase
import app.search.SearchViewModel
import app.search.country.CountryFilterViewModel
import app.search.filters.SearchFiltersStore
import app.search.filters.SearchFiltersViewModel
import app.search.popular.PopularCoinsViewModel
import app.search.year.YearFilterViewModel
import app.sync.SyncableRepository
import coin.identifier.core.database.CoinDatabase
import entity.CoinCollectionDb
import app.database.entity.CoinInCollectionUserPhotoDb
import com.bumptech.glide.RequestBuilder
import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.isInterface
import kotlinx.serialization.serializerOrNull
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.binds

/**
 * Packs several unrelated single-argument actions into one Function1, chosen by variant. The type
 * p1 must have depends entirely on variant, and any other type fails with ClassCastException at
 * that branch's cast. Variants 0 and 1 read whole tables, 2, 3, 5 and 6 register Koin definitions,
 * 4 looks up a nullable serializer, and any other value works on a Glide RequestBuilder.
 */
class ModuleAndDaoFunction(
    val variant: Int
) : kotlin.Function1<Any?, Any?> {
    /**
     * The opt-in covers the internal isInterface call in variant 4. The unchecked-cast suppression
     * covers the casts of p1 to generic types such as KClass<Any> and RequestBuilder<Any>, and the
     * casts of the provider objects to Definition.
     */
    @OptIn(InternalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // The when supplies the function's value, except in branches 0 and 1, which leave invoke
        // through a return inside try so that the finally still closes the statement.
        return when (variant) {
            0 -> {
                val _connection = p1 as SQLiteConnection
                // Selects every column of every row with no filter or order, so the list follows
                // whatever order SQLite yields; an empty table gives an empty list.
                val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM CoinCollectionDb")
                try {
                    // Each column index is looked up by name once, before the loop. A missing
                    // column throws here, before any row is read, and the finally still closes the
                    // statement.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                    val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
                    val _columnIndexOfSynced: Int = getColumnIndexOrThrow(_stmt, "synced")
                    val _result: MutableList<CoinCollectionDb> = mutableListOf()
                    while (_stmt.step()) {
                        val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
                        // localId is read without a null check, so the mapping assumes that column
                        // is never NULL; title and createdAt below are the nullable ones, and they
                        // map SQL NULL to Kotlin null.
                        val _tmpLocalId: String = _stmt.getText(_columnIndexOfLocalId)
                        val _tmpTitle: String? = if (_stmt.isNull(_columnIndexOfTitle)) {
                            null
                        } else {
                            _stmt.getText(_columnIndexOfTitle)
                        }
                        val _tmpCreatedAt: Long? = if (_stmt.isNull(_columnIndexOfCreatedAt)) {
                            null
                        } else {
                            _stmt.getLong(_columnIndexOfCreatedAt)
                        }
                        // Booleans are stored as integers: 0 is false and any other value, for
                        // example 1 or -1, is true.
                        val _tmpDeleted: Boolean = _stmt.getLong(_columnIndexOfDeleted).toInt() != 0
                        val _tmpSynced: Boolean = _stmt.getLong(_columnIndexOfSynced).toInt() != 0
                        _result.add(
                            CoinCollectionDb(_tmpId, _tmpLocalId, _tmpTitle, _tmpCreatedAt, _tmpDeleted, _tmpSynced)
                        )
                    }
                    return _result
                } finally {
                    // Closing in finally releases the prepared statement both on normal return and
                    // on any exception from column lookup or row reading.
                    _stmt.close()
                }
            }
            // Reads every row of the user photo table in the same way as variant 0. All four
            // columns are read without null checks, so the mapping assumes none of them is NULL.
            1 -> {
                val _connection = p1 as SQLiteConnection
                val _stmt: SQLiteStatement =
                    _connection.prepare("SELECT * FROM CoinInCollectionUserPhotoDb")
                try {
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfCoinCollectionLocalId: Int =
                        getColumnIndexOrThrow(_stmt, "coinCollectionLocalId")
                    val _columnIndexOfCoinInCollectionLocalId: Int =
                        getColumnIndexOrThrow(_stmt, "coinInCollectionLocalId")
                    val _columnIndexOfPhoto: Int = getColumnIndexOrThrow(_stmt,
                            "photo")
                    val _result: MutableList<CoinInCollectionUserPhotoDb> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: CoinInCollectionUserPhotoDb
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpCoinCollectionLocalId: String
                        _tmpCoinCollectionLocalId = _stmt.getText(_columnIndexOfCoinCollectionLocalId)
                        val _tmpCoinInCollectionLocalId: String
                        _tmpCoinInCollectionLocalId = _stmt.getText(_columnIndexOfCoinInCollectionLocalId)
                        val _tmpPhoto: String
                        _tmpPhoto = _stmt.getText(_columnIndexOfPhoto)
                        _item =
                            CoinInCollectionUserPhotoDb(_tmpId,_tmpCoinCollectionLocalId,_tmpCoinInCollectionLocalId,_tmpPhoto)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            // Registers CoinDatabase as a single, so Koin builds it on first request and returns
            // that same instance afterwards.
            2 -> {
                val module = p1 as Module
                module.single<CoinDatabase>(
                    definition = ModuleDefinitions(3) as Definition<CoinDatabase>
                )
                Unit
            }
            // The use cases are factories, so each injection gets a new instance; the repository,
            // state holder, cache and preferences below are singles shared by every consumer.
            3 -> {
                val module = p1 as Module
                module.factory<CollectionListUseCase>(
                    definition = FactoryProviders(4) as Definition<CollectionListUseCase>
                )
                module.factory<CollectionDetailsUseCase>(
                    definition = ModuleFactoryDefinitions(3) as Definition<CollectionDetailsUseCase>
                )
                module.factory<CollectionCoinsUseCase>(
                    definition = DataSourceProviders(5) as Definition<CollectionCoinsUseCase>
                )
                module.factory<EditCollectionUseCase>(
                    definition = RepositoryProviders(5) as Definition<EditCollectionUseCase>
                )
                module.factory<CollectionPhotosUseCase>(
                    definition = MapperProviders(5) as Definition<CollectionPhotosUseCase>
                )
                module.factory<MoveCoinsUseCase>(
                    definition = UseCaseProviders(6) as Definition<MoveCoinsUseCase>
                )
                module.factory<AddToCollectionUseCase>(
                    definition = InteractorProviders(6) as Definition<AddToCollectionUseCase>
                )
                module.factory<SyncCollectionsUseCase>(
                    definition = ModuleDefinitions(5) as Definition<SyncCollectionsUseCase>
                )
                // binds makes the one CollectionRepositoryImpl instance resolvable also as
                // CollectionRepository and as SyncableRepository, so a request for either
                // interface gets that same object rather than a second instance.
                module.single<CollectionRepositoryImpl>(
                    definition = InstanceProviders(5) as Definition<CollectionRepositoryImpl>
                ) binds arrayOf<KClass<*>>(CollectionRepository::class, SyncableRepository::class)
                module.single<CollectionStateHolder>(
                    definition = ServiceProviders(5) as Definition<CollectionStateHolder>
                )
                module.single<CollectionCache>(
                    definition = SingletonProviders(4) as Definition<CollectionCache>
                )
                module.single<CollectionPreferences>(
                    definition = StoreProviders(4) as Definition<CollectionPreferences>
                )
                Unit
            }
            4 -> {
                // The result is either a nullable serializer or null, when neither lookup finds
                // one.
                val kClass = p1 as KClass<Any>
                // Falls back to a polymorphic serializer for interfaces without a generated one.
                val serializer: KSerializer<Any>? = kClass.serializerOrNull()
                    ?: if (kClass.isInterface()) PolymorphicSerializer(kClass) else null
                // nullable lets the serializer read and write null values, and the safe call
                // returns null instead of throwing when both lookups failed. For example, an
                // interface with no serializer of its own yields
                // PolymorphicSerializer(kClass).nullable, while a non-interface class without one
                // yields null.
                serializer?.nullable
            }
            // The identification use cases are factories. factoryOf(::CaptureViewModel) lets Koin
            // resolve the constructor's parameters itself instead of taking a hand-written
            // definition.
            5 -> {
                val module = p1 as Module
                module.factory<IdentificationUseCase>(
                    definition = ModuleDefinitions(7) as Definition<IdentificationUseCase>
                )
                module.factoryOf(::CaptureViewModel)
                module.factory<IdentificationResultUseCase>(
                    definition = InstanceProviders(7) as Definition<IdentificationResultUseCase>
                )
                module.factory<IdentificationHistoryUseCase>(
                    definition = ServiceProviders(6) as Definition<IdentificationHistoryUseCase>
                )
                module.factory<CropImageUseCase>(
                    definition = FactoryProviders(5) as Definition<CropImageUseCase>
                )
                Unit
            }
            // Each view model is a factory built from its constructor, so each request gets a
            // fresh instance. SearchFiltersStore is a single, so any of them that depend on it
            // receive the same store.
            6 -> {
                val module = p1 as Module
                module.factoryOf(::SearchViewModel)
                module.factoryOf(::YearFilterViewModel)
                module.factoryOf(::SearchFiltersViewModel)
                module.factoryOf(::PopularCoinsViewModel)
                module.factoryOf(::CountryFilterViewModel)
                module.single<SearchFiltersStore>(
                    definition = ModuleDefinitions(11) as Definition<SearchFiltersStore>
                )
                Unit
            }
            else -> {
                // Any variant outside 0 to 6 lands here and expects a RequestBuilder; whatever the
                // placeholder call returns becomes the result.
                val builder = p1 as RequestBuilder<Any>
                builder.d().placeholder(2131231103)
            }
        }
    }
}
