package app.util

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * A state flow that starts from the value saved under [key], else [initialValue], and writes each
 * of its values back under [key] while [scope] is active, so it survives process recreation.
 */
fun <T> SavedStateHandle.mutableStateFlow(scope: CoroutineScope, key: String, initialValue: T): MutableStateFlow<T> {
    val flow = MutableStateFlow(get<T>(key) ?: initialValue)
    flow.onEach { set(key, it) }.launchIn(scope)
    return flow
}
