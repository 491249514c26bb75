/*
 * Backs a MutableStateFlow with a SavedStateHandle key. The flow starts from the stored value or
 * initialValue, and every later value is written back while the scope is active.
 */
package app.navigation2

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun <T> SavedStateHandle.asStateFlow(scope: CoroutineScope, key: String, initialValue: T): MutableStateFlow<T> {
    // A stored null also falls back to initialValue.
    val currentValue = get<T>(key) ?: initialValue
    val state = MutableStateFlow(currentValue)

    // Every new value is written back to the handle
    state.onEach { this[key] = it }.launchIn(scope)
    return state
}
