/*
 * Wraps a Job with r_2 and returns the future getFuture builds.
 */
package future

import androidx.camera.camera2.internal.r_2
import completion.TaskCompleter
import coroutines.Job

public fun Job.toFuture(): TaskCompleter.TaskFuture {
    return TaskCompleter.getFuture(r_2(this))
}
