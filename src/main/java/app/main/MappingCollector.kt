package app.main

import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.flow.FlowCollector

/**
 * Works like a mapNotNull operator: each received [NavBackStackEntry] is mapped
 * to its destination label, and only non-null labels are passed on to [upstream].
 */
class MappingCollector<T>(
    private val upstream: FlowCollector<String>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any T other than NavBackStackEntry throws ClassCastException here.
        val label = (value as NavBackStackEntry).destination.label?.toString()
        if (label != null) {
            upstream.emit(label)
        }
    }
}
