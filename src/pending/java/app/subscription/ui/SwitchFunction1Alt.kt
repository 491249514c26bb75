/*
 * Runs one of six branches chosen by caseIndex, casting receiver (and p1 where used) to the type
 * that branch expects, so a mismatched argument throws a ClassCastException. Branches 0 to 3
 * return Unit, branch 4 returns false, and only the last branch returns a computed value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.subscription.ui

import kotlinx.serialization.internal.ObjectSerializer
import app.callbacks.ParamsConsumer
import app.auth3.RemoteConfigRepositoryImpl
import coin.identifier.features.collections.ui.databinding.FragmentCoinCollectionBinding
import kotlinx.coroutines.flow.update
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

/**
 * One-argument callback that runs the branch selected by [caseIndex] against [receiver].
 */
class SwitchFunction1Alt(val receiver: Any?, val caseIndex: Int) : Function1<Any?, Any?> {
    /**
     * Any caseIndex above 4, negative values included, falls through to the remote config lookup.
     */
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> {
            // A null or non-Boolean p1 throws here, before the state is touched.
            val enabled = p1 as Boolean
            (receiver as SubscriptionViewModel).viewModel.toggleState.update { enabled }
            Unit
        }
        1 -> {
            val builder = p1 as ClassSerialDescriptorBuilder
            val annotations = (receiver as ObjectSerializer<*>)._annotations
            // This replaces whatever annotation list the builder held with the serializer's stored
            // annotations.
            builder.annotations = annotations
            Unit
        }
        2 -> {
            (receiver as ParamsConsumer).consume(p1 as HashMap<*, *>)
            Unit
        }
        // p1 is ignored here.
        3 -> {
            (receiver as FragmentCoinCollectionBinding).coinsList.scrollToPosition(0)
            Unit
        }
        4 -> {
            @Suppress("UNCHECKED_CAST")
            (receiver as (Any?) -> Any?).invoke(p1)
            // The wrapped function's result is discarded, and false is returned.
            false
        }
        else -> RemoteConfigRepositoryImpl.valueFor(receiver as RemoteConfigRepositoryImpl, p1 as String)
    }
}
