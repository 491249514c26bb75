/*
 * Builds a ViewModel by wrapping the class, the scope and the optional factory function in a
 * ScopedViewModelFactory, then fetching it through a provider built over the given store and
 * extras.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import factory.ScopedViewModelFactory
import reflection.KClassRef
import scope.DefinitionScope
import viewmodel.KeyedViewModelProvider
import viewmodel.ViewModelExtras

object ViewModelCreator {

    // Resolves the view model through a store-backed provider, keyed by the class's qualified name.
    @JvmStatic
    fun create(
        vmClass: KClassRef,
        viewModelStore: ViewModelStore,
        extras: ViewModelExtras,
        scope: DefinitionScope,
        function: (() -> Any?)?
    ): ViewModel {
        val definition = ScopedViewModelFactory(vmClass, scope, function)
        val provider = KeyedViewModelProvider(viewModelStore, definition, extras)
        val name = when {
            vmClass.qualifiedName() != null -> vmClass.qualifiedName()
            else -> "KClass@${vmClass.hashCode()}"
        }
        // A class with no qualified name, such as a local or anonymous class, throws here before
        // the provider is asked for anything.
        val className = vmClass.qualifiedName()
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // Because the key is built from the qualified name, two requests for the same class
        // against the same store use the same key.
        return provider.getViewModel(vmClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$className")
    }
}
