/*
 * Supplies a kotlinx serializer picked by a fixed index: a list of ExploreMoreContentJson, the
 * RecognitionMetricsRequest.Source serializer, or a contextual Instant serializer.
 */
package serializers

import coin.identifier.core.api.model.request.RecognitionMetricsRequest
import coin.identifier.features.explore.data.datasource.local.detailed.model.ExploreMoreContentJson
import java.time.Instant
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer

internal class SerializerProvider(private val index: Int) : Function0<KSerializer<out Any?>> {
  /**
   * Any index other than 0 and 1, negatives included, gets the Instant serializer, which is given
   * no fallback serializer.
   */
  override fun invoke(): KSerializer<out Any?> = when (index) {
    0 -> ListSerializer(ExploreMoreContentJson.serializer())
    1 -> RecognitionMetricsRequest.Source.serializer()
    else -> ContextualSerializer(Instant::class, null, emptyArray())
  }
}
