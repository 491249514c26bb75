package app.coroutine.blocking

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
fun <T> runBlockingUninterruptible(block: suspend CoroutineScope.() -> T): T {
    // Clear a pending interrupt so that the blocking call below does not fail at once
    Thread.interrupted()
    return runBlocking(EmptyCoroutineContext) {
        // Reuse the event loop that runBlocking installed, so the launched block runs on this same
        // thread.
        val dispatcher = coroutineContext[ContinuationInterceptor]!!
        val done = CompletableDeferred<T>()
        // Run the block outside of this scope so that an interrupt does not cancel it
        GlobalScope.launch(dispatcher, start = CoroutineStart.UNDISPATCHED) {
            done.completeWith(runCatching { block() })
        }
        while (!done.isCompleted) {
            try {
                // An interrupt aborts only this inner wait; the block keeps running in GlobalScope
                // and the loop waits again.
                return@runBlocking runBlocking(dispatcher) {
                    done.await()
                }
            } catch (ex: InterruptedException) {
                // Keep waiting until the block has finished
            }
        }
        // Reached when the block finished before the loop, e.g. without suspending; a failure
        // rethrows here.
        done.getCompleted()
    }
}
