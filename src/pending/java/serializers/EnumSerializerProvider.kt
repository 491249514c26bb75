/*
 * Builds enum serializers by fixed index through kotlinx internal factories, which the file-level
 * suppression lets this code call. Indices 0 and 1 give each constant a serial name and no
 * per-constant annotations. Any other index yields a contextual ExploreContentTypeData serializer
 * whose fallback is a nullable simple enum serializer, cast to the non-null type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package serializers

import coin.identifier.core.api.model.enums.ExploreContentTypeData
import coin.identifier.core.api.model.request.RecognitionMetricsRequest
import coin.identifier.features.explore.data.datasource.local.detailed.model.ExploreContentTypeJson
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.createAnnotatedEnumSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

internal class EnumSerializerProvider(private val index: Int) : Function0<KSerializer<out Any?>>
    {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(): KSerializer<out Any?> = when (index) {
    // Serial names pair with values() by position, so reordering the enum constants changes which
    // name each one is encoded as.
    0 ->
        createAnnotatedEnumSerializer("coin.identifier.features.explore.data.datasource.local.detailed.model.ExploreContentTypeJson",
        ExploreContentTypeJson.values(), arrayOf("blog_video", "daily_insight"), arrayOf(null, null))
    1 ->
        createAnnotatedEnumSerializer("coin.identifier.core.api.model.request.RecognitionMetricsRequest.Source",
        RecognitionMetricsRequest.Source.values(), arrayOf("camera", "gallery", "unknown"), arrayOf(null, null, null))
    else ->
        ContextualSerializer(ExploreContentTypeData::class, createSimpleEnumSerializer("coin.identifier.core.api.model.enums.ExploreContentTypeData", ExploreContentTypeData.values()).nullable as KSerializer<ExploreContentTypeData>, emptyArray())
  }
}
