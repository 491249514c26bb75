/*
 * Holds the Koin module for the history screen. ModuleInitializer with id 0 builds it and
 * registers HistoryViewModelDefinition as the view-model factory.
 */
package app.di6

import org.koin.core.module.Module
import video.VideoActivityViewModel
import readstatus.ExploreContentReadStatusRepository
import billing.connection.BillingConnection
import androidx.lifecycle.SavedStateHandle
import app.di2.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object HistoryModules {

    val module: Module = module(moduleDeclaration = ModuleInitializer(moduleId = 0))

    /**
     * Ignores its parameters and resolves each dependency from the scope by class, with no
     * qualifier. Each one must be declared in a loaded module, or scope.get throws.
     */
    class HistoryViewModelDefinition : Function2<Scope, ParametersHolder, VideoActivityViewModel> {

        override fun invoke(scope: Scope, parameters: ParametersHolder): VideoActivityViewModel = VideoActivityViewModel(
            savedStateHandle = scope.get(qualifier = null, clazz = SavedStateHandle::class),
            billingConnection = scope.get(qualifier = null, clazz = BillingConnection::class),
            readStatusRepository = scope.get(qualifier = null, clazz = ExploreContentReadStatusRepository::class)
        )

    }
}
