/*
 * Registers groups of Koin definitions into a Module and runs a few Room queries, each chosen by
 * the id given at construction. Module branches receive the module as arg, add single or factory
 * definitions whose bodies come from other id-selected definition classes, and return Unit. Query
 * branches receive a SQLiteConnection, prepare one statement, read its rows and close the
 * statement in a finally block.
 */
package app.di4

import androidx.sqlite.SQLiteConnection
import app.action.SuspendAction
import app.auth.AuthListener
import app.auth.FacebookLoginManager
import app.auth.GoogleAuthManager
import app.di.CoreModuleDefinitions
import app.di.DataSourceDefinitions
import app.di.FeatureModuleDefinitions
import app.di.FeatureServiceDefinitions
import app.di.MiscModuleDefinition
import app.di.SyncAndWorkerDefinitions
import app.di.ViewModelAndWorkerDefinitions
import app.download.Downloader
import app.factories.AuthFactories
import app.gallery.GalleryFactory
import app.gift.GiftDataSource
import app.gift.work.GiftScheduler
import app.support.ActivityHolder
import app.support.ActivityListener
import billing.ActivityProvider
import billing.connection.BillingConnection
import billing.connection.ConnectableFlow
import billing.connection.FlowProvider
import coin.identifier.core.database.model.CoinGroupDb
import coin.identifier.core.utils.managers.IGoogleUmpManager
import gallery.ui.GalleryViewModel
import gift.interactor.GiftInteractor
import gift.interactor.GiftInteractorImpl
import gift.manager.GiftSettingsManager
import gift.settings.GiftSettingsStore
import gift.state.GiftStatusProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.binds

// Koin module declarations and Room query bodies, selected by [id].
@Suppress("UNCHECKED_CAST")
class ServiceModules(@JvmField val id: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? = when (id) {
        0 -> with(arg as Module) {
            // One ActivityHolder instance is also returned when ActivityListener or ActivityProvider
            // is requested.
            single<ActivityHolder>(definition = DataSourceDefinitions(1) as Definition<ActivityHolder>) binds
                arrayOf(ActivityListener::class, ActivityProvider::class)
            // ServiceFactories(0) builds a supervisor scope on the main dispatcher. Registering it
            // as single makes every resolver of CoroutineScope from this module share that one
            // scope.
            single<CoroutineScope>(definition = ServiceFactories(0) as Definition<CoroutineScope>)
            single<GoogleAuthManager>(definition = FeatureModuleDefinitions(1) as Definition<GoogleAuthManager>)
            single<FacebookLoginManager>(definition = FeatureServiceDefinitions(1) as Definition<FacebookLoginManager>)
            // createdAtStart makes Koin build FlowProvider and ConnectableFlow when the Koin
            // application starts rather than on first request, so errors in their definitions
            // surface at startup.
            single<FlowProvider>(
                createdAtStart = true,
                definition = MiscModuleDefinition(1) as Definition<FlowProvider>
            )
            single<ConnectableFlow>(
                createdAtStart = true,
                definition = SyncAndWorkerDefinitions(1) as Definition<ConnectableFlow>
            )
            single<BillingConnection>(definition = ViewModelAndWorkerDefinitions(2) as Definition<BillingConnection>)
            single<IGoogleUmpManager>(definition = ServiceDefinitions(1) as Definition<IGoogleUmpManager>)
            single<AuthListener>(definition = AuthFactories(2) as Definition<AuthListener>)
            // As a factory, each request for SuspendAction builds a new instance, unlike the
            // singles above.
            factory<SuspendAction>(definition = CoreModuleDefinitions(1) as Definition<SuspendAction>)
            Unit
        }

        1 -> (arg as CoinGroupDb).value

        2 -> {
            val connection = arg as SQLiteConnection
            val statement = connection.prepare("SELECT COUNT(*) FROM ExploreContentDb")
            try {
                // If step returns false there is no result row, giving 0. The Long count is
                // narrowed with toInt, which would wrap for counts above Int.MAX_VALUE.
                if (statement.step()) statement.getLong(0).toInt() else 0
            } finally {
                // Closing in finally releases the statement even when step or a read throws.
                statement.close()
            }
        }

        3 -> {
            val connection = arg as SQLiteConnection
            val statement = connection.prepare("SELECT contentId FROM TalriFenContentDb")
            try {
                val contentIds = ArrayList<String>()
                // Collects the contentId text of every row in query order; an empty table gives an
                // empty list.
                while (statement.step()) {
                    contentIds.add(statement.getText(0))
                }
                contentIds
            } finally {
                statement.close()
            }
        }

        4 -> with(arg as Module) {
            factory<GalleryViewModel>(
                definition = GalleryFactory.ViewModelDefinition() as Definition<GalleryViewModel>
            )
            Unit
        }

        else -> with(arg as Module) {
            // Every id from 5 upward lands here and registers the gift definitions.
            factory<GiftSettingsStore>(definition = CoreModuleDefinitions(5) as Definition<GiftSettingsStore>)
            factory<GiftSettingsManager>(definition = DataSourceDefinitions(8) as Definition<GiftSettingsManager>)
            // ServiceFactories(10) supplies a ReceiveGiftScheduler built from the scope's Context,
            // created fresh on each request.
            factory<GiftScheduler>(definition = ServiceFactories(10) as Definition<GiftScheduler>)
            single<GiftDataSource>(definition = FeatureModuleDefinitions(10) as Definition<GiftDataSource>)
            factory<Downloader>(definition = FeatureServiceDefinitions(10) as Definition<Downloader>)
            // This eager single is also returned for GiftInteractor and GiftStatusProvider
            // requests, so all three types share one instance created when Koin starts.
            single<GiftInteractorImpl>(
                createdAtStart = true,
                definition = MiscModuleDefinition(8) as Definition<GiftInteractorImpl>
            ) binds arrayOf(GiftInteractor::class, GiftStatusProvider::class)
            // Unit makes the branch result match a module declaration; callers rely only on the
            // side effect on the Module.
            Unit
        }
    }
}
