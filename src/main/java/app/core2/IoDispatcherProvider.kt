/*
 * Supplies the IO coroutine dispatcher through a shared instance, usable as a lazy-delegate
 * initializer.
 */
package app.core2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class IoDispatcherProvider : Function0<CoroutineDispatcher> {
    override fun invoke(): CoroutineDispatcher = Dispatchers.IO

    companion object {
        val instance = IoDispatcherProvider()
    }
}
