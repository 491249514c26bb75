/*
 * Abstract content entry whose serialization goes through AbstractClassSerializer instead of a
 * generated serializer.
 */
package coin.identifier.core.api.model.response

import kotlinx.serialization.Serializable
import serialization.AbstractClassSerializer

@Serializable(with = AbstractClassSerializer::class)
abstract class ContentItem {
    abstract fun isAvailable(): Boolean?
}
