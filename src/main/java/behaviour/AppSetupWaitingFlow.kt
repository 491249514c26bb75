package behaviour

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * The block of MainActivityStartViewModel's startup flow: emits what
 * [AppSetupWaitingDependencies.appSetupWaitingFlow] emits (true once the setup wait has ended).
 */
class AppSetupWaitingFlow(
    private val dependencies: AppSetupWaitingDependencies,
) : suspend (FlowCollector<Boolean>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Boolean>) {
        collector.emitAll(dependencies.appSetupWaitingFlow())
    }
}
