/*
 * Supplies the main-thread coroutine dispatcher through a shared instance so callers can pass it
 * to a lazy delegate.
 */
package app.core2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

class EmptyContextProvider : Function0<MainCoroutineDispatcher> {
    override fun invoke(): MainCoroutineDispatcher = Dispatchers.Main

    companion object {
        val instance = EmptyContextProvider()
    }
}
