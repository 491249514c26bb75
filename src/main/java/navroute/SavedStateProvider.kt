package navroute

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import androidx.navigation.toRoute
import kotlin.reflect.KClass
import kotlin.reflect.KType

/** Reads a type-safe navigation route of the given class back from a view model's SavedStateHandle. */
object SavedStateProvider {
    inline fun <reified T : Any> restore(handle: SavedStateHandle, route: KClass<T>, typeMap: Map<KType, NavType<*>>): T =
        handle.toRoute<T>(typeMap)
}
