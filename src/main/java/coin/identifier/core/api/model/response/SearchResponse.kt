/*
 * Converts SearchResponse, a list of SearchItemResponse plus three nullable integers, to and from
 * kotlinx.serialization formats through a hand-written GeneratedSerializer. deserialize collects
 * the four elements in any order, marks each one in a bit mask, and builds the object only once
 * all four keys have been seen, even when their values are null. serialize writes the elements
 * back in index order. List items go through SearchItemResponse's own serializer, reached through
 * the lazy elementSerializers slot 0, so that type's rule of requiring every key also applies to
 * each item in the list.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coin.identifier.core.api.model.response

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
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
 * All four properties accept null, yet decoding still requires each of the four keys to be
 * present.
 */
@Serializable(with = SearchResponse.Serializer::class)
data class SearchResponse(
    val items: List<SearchItemResponse>?,
    val total: Int?,
    val page: Int?,
    val limit: Int?
) {
    object Serializer : GeneratedSerializer<SearchResponse> {
        /**
         * The order of these elements, items at index 0 through limit at index 3, is the contract
         * shared by childSerializers, both when branches and elementSerializers.
         */
        override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
            PluginGeneratedSerialDescriptor(
                "coin.identifier.core.api.model.response.SearchResponse",
                this,
                4
            ).apply {
                addElement("items", false)
                addElement("total", false)
                addElement("page", false)
                addElement("limit", false)
            }

        /**
         * Only slot 0 of elementSerializers is forced here. The three Int serializers are built
         * inline, which matches the null slots in elementSerializers.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            elementSerializers[0]!!.value.nullable,
            Int.serializer().nullable,
            Int.serializer().nullable,
            Int.serializer().nullable
        )

        override fun deserialize(decoder: Decoder): SearchResponse {
            val descriptor = this.descriptor

            return decoder.beginStructure(descriptor).run {
                // Bits 0 to 3 stand for items, total, page and limit. For example, items and total
                // alone give 0b0011 = 3.
                var mask = 0
                var items: List<SearchItemResponse>? = null
                var total: Int? = null
                var page: Int? = null
                var limit: Int? = null

                var decoding = true
                while (decoding) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> decoding = false

                        0 -> {
                            // A null in the input yields null without touching the list
                            // serializer. Otherwise each item is decoded by
                            // SearchItemResponse.serializer(), and the result is cast back from
                            // Any.
                            items = decodeNullableSerializableElement(
                                descriptor,
                                index,
                                elementSerializers[index]!!.value,
                                items
                            ) as List<SearchItemResponse>?
                            mask = mask or 0b00000001
                        }

                        1 -> {
                            // An explicit null stores null and still sets the bit, so the mask
                            // tracks whether a key is present, not whether its value is non-null.
                            total = decodeNullableSerializableElement(
                                descriptor,
                                index,
                                Int.serializer(),
                                total
                            )
                            mask = mask or 0b00000010
                        }

                        2 -> {
                            page = decodeNullableSerializableElement(
                                descriptor,
                                index,
                                Int.serializer(),
                                page
                            )
                            mask = mask or 0b00000100
                        }

                        3 -> {
                            limit = decodeNullableSerializableElement(
                                descriptor,
                                index,
                                Int.serializer(),
                                limit
                            )
                            mask = mask or 0b00001000
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
                endStructure(descriptor)

                // Every element is required, nullable ones included
                if ((mask and 0b00001111) != 0b00001111) {
                    // With only page missing, mask is 0b1011 = 11, and 11 and 15 is 11, so page is
                    // the element reported as missing.
                    throwMissingFieldException(mask, 0b00001111, descriptor)
                }

                // No !! is needed here, since every property accepts null.
                SearchResponse(
                    items = items,
                    total = total,
                    page = page,
                    limit = limit
                )
            }
        }

        /**
         * Writes the four elements in index order, with the list going through the same lazy
         * serializer used for decoding.
         */
        override fun serialize(encoder: Encoder, value: SearchResponse) {
            encoder.beginStructure(descriptor).apply {
                encodeNullableSerializableElement(
                    descriptor,
                    0,
                    elementSerializers[0]!!.value,
                    value.items
                )
                encodeNullableSerializableElement(
                    descriptor,
                    1,
                    Int.serializer(),
                    value.total
                )
                encodeNullableSerializableElement(
                    descriptor,
                    2,
                    Int.serializer(),
                    value.page
                )
                encodeNullableSerializableElement(
                    descriptor,
                    3,
                    Int.serializer(),
                    value.limit
                )
            }.endStructure(descriptor)
        }
    }

    companion object {
        // Lazily created serializer for the item list, indexed by element
        @JvmField
        val elementSerializers = arrayOf<Lazy<KSerializer<Any>>?>(
            lazy(LazyThreadSafetyMode.PUBLICATION) {
                // PUBLICATION mode lets concurrent first reads each build a list serializer, but
                // only one result is kept and handed to every caller.
                ListSerializer(
                    SearchItemResponse.serializer()
                ) as KSerializer<Any>
            },
            null,
            null,
            null
        )
    }
}
