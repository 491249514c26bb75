/*
 * Runs one of five actions on receiver, picked by i: 0 closes a DefinitionScope, 1 builds a
 * context descriptor for PolymorphicData, 2 and 3 work on fragments, and any other value calls
 * startViewModel. Each case casts receiver to its own type, so a mismatched pair throws
 * ClassCastException.
 */
package scope

import ui.filters.adapters.CompositionFilterAdapter
import coin.identifier.features.chatbot.ui.chat.ChatBotChatFragment
import descriptors.ContextDescriptor
import descriptors.PolymorphicKind
import descriptors.buildSerialDescriptor
import search.filters.SearchCoinFiltersFragment
import instance.ScopedInstanceHolder
import app.navigation2.dismissSnackbar
import app.search.popular.PopularCoinsGroupFragment
import registry.KoinDefaults
import serialization.PolymorphicData
import serialization.polymorphicDescriptorElements

class ScopeCloseAction(val receiver: Any, val i: Int): ()-> Any? {
    override fun invoke(): Any? = when(i){
        3 -> with(receiver as ChatBotChatFragment){
            dismissSnackbar()
        }
        2 -> with(receiver as SearchCoinFiltersFragment){
            CompositionFilterAdapter(viewModel::onCompositionFilterItemClicked)
        }
        1 -> with(receiver as PolymorphicData){
            val polymorphicDescriptor = buildSerialDescriptor("kotlinx.serialization.Polymorphic", PolymorphicKind.OPEN) {
                polymorphicDescriptorElements(this@with)
            }
            ContextDescriptor(polymorphicDescriptor, baseClass)
        }
        0 -> with(receiver as DefinitionScope){

            koin.logger.debug("|- (-) Scope - id:'$id'")
            // close callbacks
            _callbacks.forEach { it.onClose() }
            // Cleared after the loop so each callback fires once on close and none are held
            // afterwards.
            _callbacks.clear()
            // clear instances
            scopeInstance = null
            _closed = true
            // clear from registry
            val koinDefaults: KoinDefaults = koin.defaults
            // Removes this scope's id from every ScopedInstanceHolder in the registry so its
            // instances can't be found after closing.
            koinDefaults.koin.registry.instances.values
                .filterIsInstance<ScopedInstanceHolder>()
                .forEach { it.instances.remove(id) }
            koinDefaults.scopeIds.remove(id)
            // Makes the branch yield Unit rather than the value returned by the remove call.
            Unit
        }
        else-> (receiver as PopularCoinsGroupFragment).startViewModel()
    }
}
