/*
 * Single-argument lambdas packed into one Function1, where the id picks the body. Ids 0 and 4 take
 * a Koin Module and register the home and explore bindings, each backed by another id-selected
 * lambda class. Ids 1 and 2 take a SqliteConnection and run a delete or a single-row query,
 * closing the statement in a finally block. Id 3 adjusts a Glide RequestBuilder, and any other id
 * only checks that its argument is a CoinInfoEvent. Each branch casts its argument first, so an
 * argument of the wrong type throws ClassCastException.
 */
package app.di3

import app.appstate.AppStateHolder
import app.database.entity.PreferredCurrencyDb
import app.database.SqliteConnection
import app.dbutil.getColumnIndexOrThrow
import app.dibindings.BindingBuilderLambda
import app.dibindings.BindingCreatorLambda
import app.dibindings.BindingProviderLambda
import app.dimodules.ModuleBuilderLambda
import app.dimodules.ModuleCreatorLambda
import app.dimodules.ModuleProviderLambda
import app.explore.ExploreInteractor
import app.explorecategories.ExploreCategoriesUseCase
import app.exploredetails.ExploreDetailsUseCase
import app.exploreitems.ExploreItemsUseCase
import app.exploresearch.ExploreSearchUseCase
import app.exploresets.ExploreSetsUseCase
import app.explorestartup.ExploreInitializer
import app.explorestore.ExploreStore
import app.explorestore.ExploreStoreImpl
import app.favorites.FavoritesStore
import app.favorites.FavoritesStoreImpl
import app.home.HomeInteractor
import app.homeactions.LoadHomeUseCase
import app.homeactions.RefreshHomeUseCase
import app.homecache.HomeCache
import app.image.applyDefaults
import app.stores.ContentStore
import app.stores.FavoritesSource
import coin.identifier.features.coin_info.ui.events.CoinInfoEvent
import com.bumptech.glide.RequestBuilder
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.binds

// Several single-argument lambdas merged into one class; the id selects the body.
class DiModuleLambda(private val id: Int) : Function1<Any?, Any?> {

    /**
     * The unchecked casts present these Function2 objects as Koin Definitions. For DiFactoryLambda
     * this matches its invoke(receiver, argument) shape, since a Definition is a function of a
     * Scope and a parameters holder.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any? = when (id) {
        // Registers the home bindings. Each factory entry yields a new instance on every lookup,
        // and each single entry yields one shared instance per Koin container. The branch returns
        // Unit, as a module-building block does.
        0 -> {
            val module = argument as Module
            module.factory<HomeInteractor>(definition = DiFactoryLambda(0) as Definition<HomeInteractor>)
            module.factory<LoadHomeUseCase>(definition = DiProviderLambda(0) as Definition<LoadHomeUseCase>)
            module.factory<RefreshHomeUseCase>(definition = DiCreatorLambda(0) as Definition<RefreshHomeUseCase>)
            module.single<HomeCache>(definition = ModuleProviderLambda(1) as Definition<HomeCache>)
            module.single<AppStateHolder>(definition = ModuleCreatorLambda(1) as Definition<AppStateHolder>)
            Unit
        }
        1 -> {
            val connection = argument as SqliteConnection
            // Deletes every row of ChatHistoryDb. step runs the statement once, and the finally
            // block closes it even if step throws.
            val statement = connection.prepare("DELETE FROM ChatHistoryDb")
            try {
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        2 -> {
            val connection = argument as SqliteConnection
            val statement = connection.prepare("SELECT * FROM PreferredCurrencyDb WHERE selected == 1")
            try {
                // Column indexes are resolved before stepping. If a column is missing,
                // getColumnIndexOrThrow throws, and the statement is still closed in finally.
                val codeIndex = getColumnIndexOrThrow(statement, "code")
                val rateIndex = getColumnIndexOrThrow(statement, "rate")
                val selectedIndex = getColumnIndexOrThrow(statement, "selected")
                // Only the first matching row is read, even when several rows have selected == 1.
                if (statement.step()) {
                    // selected is stored as an integer and mapped to a Boolean, where 0 becomes
                    // false and any other value becomes true. code and rate are copied straight
                    // from their columns.
                    PreferredCurrencyDb(
                        statement.getText(codeIndex),
                        statement.getDouble(rateIndex),
                        statement.getLong(selectedIndex).toInt() != 0
                    )
                } else {
                    // When no row matches, step returns false and the result is null rather than
                    // an exception.
                    null
                }
            } finally {
                statement.close()
            }
        }
        3 -> {
            val request = argument as RequestBuilder<*>
            // Applies applyDefaults and then o to the request, then crops the image to a circle.
            // The casts keep the value typed as a RequestBuilder so the calls can be chained.
            val options = (applyDefaults(request).o(2131231083) as RequestBuilder<*>).circleCrop()
            options as RequestBuilder<*>
        }
        4 -> {
            val module = argument as Module
            // Registers the explore bindings in the same way as branch 0, resolving each use case
            // through its own id-selected lambda.
            module.factory<ExploreInteractor>(definition = DiFactoryLambda(6) as Definition<ExploreInteractor>)
            module.factory<ExploreItemsUseCase>(definition = DiProviderLambda(6) as Definition<ExploreItemsUseCase>)
            module.factory<ExploreDetailsUseCase>(definition = DiCreatorLambda(6) as Definition<ExploreDetailsUseCase>)
            module.factory<ExploreCategoriesUseCase>(definition = ModuleProviderLambda(7) as Definition<ExploreCategoriesUseCase>)
            module.factory<ExploreSearchUseCase>(definition = ModuleCreatorLambda(7) as Definition<ExploreSearchUseCase>)
            module.factory<ExploreSetsUseCase>(definition = ModuleBuilderLambda(6) as Definition<ExploreSetsUseCase>)
            // createdAtStart makes Koin build ExploreInitializer eagerly when the container
            // starts, instead of waiting for the first lookup.
            module.single<ExploreInitializer>(
                createdAtStart = true,
                definition = BindingProviderLambda(6) as Definition<ExploreInitializer>
            )
            // binds also registers this one single instance under ExploreStore and ContentStore,
            // so all three types resolve to the same object.
            module.single<ExploreStoreImpl>(
                definition = BindingCreatorLambda(4) as Definition<ExploreStoreImpl>
            ) binds arrayOf(ExploreStore::class, ContentStore::class)
            // In the same way, FavoritesStore and FavoritesSource both resolve to the single
            // FavoritesStoreImpl instance.
            module.single<FavoritesStoreImpl>(
                definition = BindingBuilderLambda(4) as Definition<FavoritesStoreImpl>
            ) binds arrayOf(FavoritesStore::class, FavoritesSource::class)
            Unit
        }
        else -> {
            // Every other id only casts its argument to CoinInfoEvent, which throws for any other
            // type, and then returns Unit.
            argument as CoinInfoEvent
            Unit
        }
    }
}
