@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coins.collections

import request.WikiRefRequest
import coin.identifier.core.api.model.enums.ObjectTypeData
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

class FactoryFunction(
    val id: Int,
) : Function0<Any> {
  public override fun invoke(): Any {
    // Ids 2 and 5 build the same value; any id other than 0 to 5 builds the ObjectTypeData
    // serializer.
    return when(id) {
      0 -> CollectionsAdapter()
      1 -> Bg.b_2.a((true))
      2 -> Vf.f_2(Vf.P0_2.a)
      // The serial name is the enum's fully qualified class name, so renaming or moving the enum
      // changes the encoded name.
      3 -> createSimpleEnumSerializer("coin.identifier.core.navigation.route.subscription.SubscriptionSource", SubscriptionSource.values())
      4 -> Vf.f_2(WikiRefRequest.Item.GidItemSerializer)
      5 -> Vf.f_2(Vf.P0_2.a)
      else -> ContextualSerializer(ObjectTypeData::class, Sf.a_2.b(createSimpleEnumSerializer("coin.identifier.core.api.model.enums.ObjectTypeData", ObjectTypeData.values())), arrayOf())
    }
  }
}
