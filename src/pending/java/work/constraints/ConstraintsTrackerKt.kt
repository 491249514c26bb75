package work.constraints

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import work.Logger
import work.model.WorkSpec

private val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")

/**
 * The combined state is ConstraintsMet only when every applicable controller reports it; otherwise
 * it is the first unmet state in controller order. Repeated equal states are not passed to the
 * listener again.
 */
fun ConstraintsTracker.listenForConstraints(
    spec: WorkSpec,
    dispatcher: CoroutineDispatcher,
    listener: ConstraintsListener
): Job = CoroutineScope(dispatcher).launch {
    // Keep only the controllers that apply to this work spec.
    val applicableControllers = controllers.filter { it.isApplicable(spec) }
    // One flow of constraint states per applicable controller.
    val flows = applicableControllers.map { it.track(spec.constraints) }
    // Merge the states of all controllers into one and report every change to the listener.
    combine(flows) { states ->
        states.firstOrNull { it != ConstraintsState.ConstraintsMet } ?: ConstraintsState.ConstraintsMet
    }.distinctUntilChanged().collect { state ->
        listener.onConstraintsChanged(spec, state)
    }
}
