/*
 * Forwards a Job's completion to a TaskResolver. CancellationException maps to setCancelled, any
 * other throwable to setException, and a null cause to set with the job's completed value.
 */
package future

import completion.TaskCompleter
import coroutines.Job
import java.util.concurrent.CancellationException

class CompleterCallback(val completer: TaskCompleter.TaskResolver<Any>, val deferred: Job): Function1<Throwable?, Unit> {
    override fun invoke(exception: Throwable?) {
        if(exception != null) {
            when (exception) {
                is CancellationException -> {
                    completer.setCancelled()
                }
                else -> {
                    completer.setException(exception)
                }
            }
        } else {
            // getCompleted is reached only when no exception was passed.
            completer.set(deferred.getCompleted())
        }
        return
    }
}
