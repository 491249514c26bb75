/*
 * Converts SearchItemResponse to and from any kotlinx.serialization format through a hand-written
 * GeneratedSerializer whose descriptor lists six elements in a fixed order. deserialize reads the
 * elements in whatever order the decoder yields them and records each one seen as a bit in an
 * integer mask. It builds the data class only after all six bits are set, so every key must be
 * present even when its value is null. serialize writes the same six elements back in index order.
 * The enum and list element serializers are shared through the lazily built elementSerializers
 * array, whose slots follow the same indices.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coin.identifier.core.api.model.response

import coin.identifier.core.api.model.enums.CoinGroupData
import coin.identifier.core.api.model.enums.ObjectTypeData
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The nullable properties may hold null, but each one must still appear as a key when decoding,
 * because the descriptor marks no element optional.
 */
@Serializable(with = SearchItemResponse.Serializer::class)
data class SearchItemResponse(
    val id: String,
    val name: String?,
    val type: ObjectTypeData?,
    @SerialName("obv_image") val obverseImage: String?,
    val groups: List<CoinGroupData>?,
    val article: SearchItemArticleResponse?
) {
    object Serializer : GeneratedSerializer<SearchItemResponse> {
        /**
         * The addElement order fixes indices 0 to 5, and the same indices are used by
         * childSerializers, the when branches, serialize and elementSerializers, so reordering
         * here means reordering all of them.
         */
        override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
            PluginGeneratedSerialDescriptor(
                "coin.identifier.core.api.model.response.SearchItemResponse",
                this,
                6
            ).apply {
                addElement("id", false)
                addElement("name", false)
                addElement("type", false)
                // This element name is the wire key for obverseImage, so the input must use
                // obv_image.
                addElement("obv_image", false)
                addElement("groups", false)
                addElement("article", false)
            }

        /**
         * The descriptor is built with this serializer and derives its element descriptors from
         * this array, so entry i must be the serializer of element i. Reading it also forces the
         * lazy slots 2 and 4.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            String.serializer(),
            String.serializer().nullable,
            elementSerializers[2]!!.value.nullable,
            String.serializer().nullable,
            elementSerializers[4]!!.value.nullable,
            SearchItemArticleResponse.serializer().nullable,
        )

        override fun deserialize(decoder: Decoder): SearchItemResponse {
            val descriptor = this.descriptor

            return decoder.beginStructure(descriptor).run {
                // Bit i is set once element i has been read. For example, id alone gives
                // 0b00000001 = 1, and all six elements give 0b00111111 = 63.
                var mask = 0
                var id: String? = null
                var name: String? = null
                var type: ObjectTypeData? = null
                var obverseImage: String? = null
                var groups: List<CoinGroupData>? = null
                var article: SearchItemArticleResponse? = null

                var decoding = true
                while (decoding) {
                    // Indices arrive in input order, not declaration order, so each branch only
                    // stores its value and sets its own bit.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> decoding = false

                        0 -> {
                            // decodeStringElement returns a non-null String, so id gets no null
                            // branch, unlike the other five elements.
                            id = decodeStringElement(descriptor, index)
                            mask = mask or 0b00000001
                        }

                        1 -> {
                            // The current value is passed as the previous one, which the element
                            // serializer may build on if the same key appears again.
                            name = decodeNullableSerializableElement(
                                descriptor,
                                index,
                                String.serializer(),
                                name
                            )
                            mask = mask or 0b00000010
                        }

                        2 -> {
                            // elementSerializers is typed KSerializer<Any>, which is why the
                            // result is cast back to the element type.
                            type = decodeNullableSerializableElement(
                                descriptor,
                                index,
                                elementSerializers[index]!!.value,
                                type
                            ) as ObjectTypeData?
                            mask = mask or 0b00000100
                        }

                        3 -> {
                            obverseImage = decodeNullableSerializableElement(
                                descriptor,
                                index,
                                String.serializer(),
                                obverseImage
                            )
                            mask = mask or 0b00001000
                        }

                        4 -> {
                            groups = decodeNullableSerializableElement(
                                descriptor,
                                index,
                                elementSerializers[index]!!.value,
                                groups
                            ) as List<CoinGroupData>?
                            mask = mask or 0b00010000
                        }

                        5 -> {
                            article = decodeNullableSerializableElement(
                                descriptor,
                                index,
                                SearchItemArticleResponse.serializer(),
                                article
                            )
                            mask = mask or 0b00100000
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
                // endStructure runs before the presence check, so a missing key is reported only
                // after the whole object has been consumed.
                endStructure(descriptor)

                // Every element is required, nullable ones included
                if ((mask and 0b00111111) != 0b00111111) {
                    // With article absent, mask is 0b00011111 = 31, and 31 and 63 is 31, not 63.
                    // The missing-field error then names element 5, article.
                    throwMissingFieldException(mask, 0b00111111, descriptor)
                }

                // Reaching here means bit 0 was set by decodeStringElement, so id!! cannot fail.
                SearchItemResponse(
                    id = id!!,
                    name = name,
                    type = type,
                    obverseImage = obverseImage,
                    groups = groups,
                    article = article,
                )
            }
        }

        /**
         * Writes all six elements in index order whatever their values. How a null value shows up
         * in the output is up to the encoder's format.
         */
        override fun serialize(encoder: Encoder, value: SearchItemResponse) {
            encoder.beginStructure(descriptor).apply {
                encodeStringElement(descriptor, 0, value.id)
                encodeNullableSerializableElement(
                    descriptor,
                    1,
                    String.serializer(),
                    value.name
                )
                encodeNullableSerializableElement(
                    descriptor,
                    2,
                    elementSerializers[2]!!.value,
                    value.type
                )
                encodeNullableSerializableElement(
                    descriptor,
                    3,
                    String.serializer(),
                    value.obverseImage
                )
                encodeNullableSerializableElement(
                    descriptor,
                    4,
                    elementSerializers[4]!!.value,
                    value.groups
                )
                encodeNullableSerializableElement(
                    descriptor,
                    5,
                    SearchItemArticleResponse.serializer(),
                    value.article
                )
            }.endStructure(descriptor)
        }
    }

    companion object {
        // Lazily created serializers for the enum and list elements, indexed by element
        @JvmField
        val elementSerializers = arrayOf<Lazy<KSerializer<Any>>?>(
            null,
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) {
                // PUBLICATION mode lets concurrent first reads each run this block, but only one
                // result is kept and returned to every caller.
                ObjectTypeData.serializer() as KSerializer<Any>
            },
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) {
                // Slots 0, 1, 3 and 5 stay null because those elements use built-in serializers
                // created inline, so reading those slots with !! would throw.
                ListSerializer(
                    CoinGroupData.serializer()
                ) as KSerializer<Any>
            },
            null
        )
    }
}
