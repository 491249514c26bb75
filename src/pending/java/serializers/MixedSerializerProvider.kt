/*
 * Returns a serializer-like object chosen by a fixed index, typed as Any? so that results of
 * different kinds can share one provider. It covers the generated ExploreContentTypeJson
 * serializer and an object serializer bound to the AddCoinOptionsDialogRoute singleton. It also
 * covers contextual serializers for LangData and for nullable ExploreContentTypeData. Any other
 * index returns the Boolean true rather than a serializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package serializers

import coin.identifier.core.api.model.enums.ExploreContentTypeData
import coin.identifier.core.api.model.enums.LangData
import coin.identifier.features.explore.data.datasource.local.detailed.model.ExploreContentTypeJson
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer
import route.AddCoinOptionsDialogRoute

internal class MixedSerializerProvider(private val index: Int) : Function0<Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(): Any? = when (index) {
    0 -> ExploreContentTypeJson.serializer()
    1 -> ObjectSerializer("coin.identifier.core.navigation.route.collections.AddCoinOptionsDialogRoute",
        AddCoinOptionsDialogRoute, emptyArray())
    2 ->
        ContextualSerializer(LangData::class, createSimpleEnumSerializer("coin.identifier.core.api.model.enums.LangData", LangData.values()), emptyArray())
    3 -> ContextualSerializer(ExploreContentTypeData::class, createSimpleEnumSerializer("coin.identifier.core.api.model.enums.ExploreContentTypeData", ExploreContentTypeData.values()).nullable as KSerializer<ExploreContentTypeData>, emptyArray())
    else -> true
  }
}
