/*
 * A zero-argument factory that returns a new object chosen by id. The object is a
 * CollectionsAdapter, Koin parameters holding true, or a kotlinx serializer. Any id other than 0
 * to 5 gives a contextual ObjectTypeData serializer.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coins.collections

import request.WikiRefRequest
import coin.identifier.core.api.model.enums.ObjectTypeData
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer
import org.koin.core.parameter.parametersOf

class FactoryFunction(
    val id: Int,
) : Function0<Any> {
  public override fun invoke(): Any {
    return when(id) {
      0 -> CollectionsAdapter()
      1 -> parametersOf((true))
      2 -> ArrayListSerializer(StringSerializer)
      // Enum constants are encoded by name under the serial name given here.
      3 -> createSimpleEnumSerializer("coin.identifier.core.navigation.route.subscription.SubscriptionSource", SubscriptionSource.values())
      4 -> ArrayListSerializer(WikiRefRequest.Item.GidItemSerializer)
      // Ids 2 and 5 each return a new serializer for lists of strings.
      5 -> ArrayListSerializer(StringSerializer)
      else -> ContextualSerializer(ObjectTypeData::class, createSimpleEnumSerializer("coin.identifier.core.api.model.enums.ObjectTypeData", ObjectTypeData.values()).nullable, arrayOf())
    }
  }
}
