/*
 * Supplies the declaration block for Koin's module builder: invoke receives the module being built
 * and adds definitions to it. Id 0 gives the history view model, id 1 the explore and TalriFen
 * view-model factories, and any other id gives billing singletons.
 */
package app.di6

import org.koin.core.module.Module
import app.explore.di.CoinCollectionsRepositoryImpl.ExploreViewModelFactory
import app.explore.di.CoinCollectionsRepositoryImpl.TalriFenViewModelFactory
import billing.BillingEvents
import billing.BillingFlow
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.singleOf

// Declares one of several sets of Koin definitions, chosen by moduleId.
class ModuleInitializer(
    private val moduleId: Int,
) : Function1<Module, Unit> {

    override fun invoke(module: Module) {
        // Any id other than 0 or 1, including negative ones, falls through to the billing set.
        when (moduleId) {
            0 -> {
                module.apply {
                    viewModel(
                        definition = HistoryModules.HistoryViewModelDefinition()
                    )
                }
            }

            1 -> {
                module.apply {
                    viewModel(
                        definition = ExploreViewModelFactory()
                    )
                    viewModel(
                        definition = TalriFenViewModelFactory()
                    )
                }
            }

            else -> {
                module.apply {
                    // singleOf builds each class through its constructor, resolves the arguments
                    // from Koin, and keeps one shared instance.
                    singleOf(::BillingEvents)
                    singleOf(::BillingFlow)
                }
            }
        }
    }
}
