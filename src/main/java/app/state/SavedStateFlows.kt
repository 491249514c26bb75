package app.state

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** A state flow over the saved value of [key]: it starts from it, and each new value is saved again. */
fun <T> SavedStateHandle.liveDataStateFlow(scope: CoroutineScope, key: String, initialValue: T): MutableStateFlow<T> {
    val flow = MutableStateFlow(get<T>(key) ?: initialValue)
    scope.launch { flow.collect { set(key, it) } }
    return flow
}
