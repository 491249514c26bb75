/*
 * Converts ShortCoinInfoWikiResponse to and from kotlinx.serialization formats through a
 * hand-written GeneratedSerializer over six required elements. id and name are read and written as
 * plain strings, so neither goes through the null handling the other four elements get.
 * deserialize accumulates elements in any order with a presence bit mask and builds the object
 * only after all six keys have been seen. serialize writes the elements back in index order. No
 * lazy serializer table is needed, because every element uses a built-in String serializer or
 * CoinInfoPriceResponse's own serializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package coin.identifier.core.api.model.response

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The first element is type, not id, so index 0 here means something different from index 0 in
 * SearchItemResponse's layout.
 */
@Serializable(with = ShortCoinInfoWikiResponse.Serializer::class)
data class ShortCoinInfoWikiResponse(
    val type: String?,
    val id: String,
    @SerialName("obv_image") val obverseImage: String?,
    @SerialName("rev_image") val reverseImage: String?,
    val name: String,
    val price: CoinInfoPriceResponse?
) {
    object Serializer : GeneratedSerializer<ShortCoinInfoWikiResponse> {
        /**
         * The addElement order fixes indices 0 to 5 for childSerializers, the when branches and
         * serialize. obv_image and rev_image are the wire keys of the two image properties.
         */
        override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
            PluginGeneratedSerialDescriptor(
                "coin.identifier.core.api.model.response.ShortCoinInfoWikiResponse",
                this,
                6
            )
                .apply {
                    addElement("type", false)
                    addElement("id", false)
                    addElement("obv_image", false)
                    addElement("rev_image", false)
                    addElement("name", false)
                    addElement("price", false)
                }

        /**
         * Entries 1 and 4 have no .nullable, matching the non-null id and name properties.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            String.serializer().nullable,
            String.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer(),
            CoinInfoPriceResponse.serializer().nullable,
        )

        override fun deserialize(decoder: Decoder): ShortCoinInfoWikiResponse {
            val descriptor = this.descriptor

            return decoder.beginStructure(descriptor).run {
                // Example: with type, id, name and price present, bits 0, 1, 4 and 5 are set,
                // giving 0b110011 = 51.
                var mask = 0
                var type: String? = null
                var id: String? = null
                var obverseImage: String? = null
                var reverseImage: String? = null
                var name: String? = null
                var price: CoinInfoPriceResponse? = null

                var decoding = true
                while (decoding) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> decoding = false

                        0 -> {
                            // A null in the input stores null and still sets bit 0, so presence
                            // and value are tracked separately.
                            type = decodeNullableSerializableElement(
                                descriptor,
                                index,
                                String.serializer(),
                                type
                            )
                            mask = mask or 0b00000001
                        }

                        1 -> {
                            // decodeStringElement yields a non-null String, unlike the nullable
                            // branches, and name at index 4 is read the same way.
                            id = decodeStringElement(descriptor, index)
                            mask = mask or 0b00000010
                        }

                        2 -> {
                            obverseImage = decodeNullableSerializableElement(
                                descriptor,
                                index,
                                String.serializer(),
                                obverseImage
                            )
                            mask = mask or 0b00000100
                        }

                        3 -> {
                            reverseImage = decodeNullableSerializableElement(
                                descriptor,
                                index,
                                String.serializer(),
                                reverseImage
                            )
                            mask = mask or 0b00001000
                        }

                        4 -> {
                            name = decodeStringElement(descriptor, index)
                            mask = mask or 0b00010000
                        }

                        5 -> {
                            // The nested price object is decoded by CoinInfoPriceResponse's own
                            // serializer, with the current value passed as the previous one.
                            price = decodeNullableSerializableElement(
                                descriptor,
                                index,
                                CoinInfoPriceResponse.serializer(),
                                price
                            )
                            mask = mask or 0b00100000
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
                endStructure(descriptor)

                // Every element is required, nullable ones included
                if ((mask and 0b00111111) != 0b00111111) {
                    // With the example mask 51, 51 and 63 is 51, not 63, so obv_image and
                    // rev_image are the elements reported as missing.
                    throwMissingFieldException(mask, 0b00111111, descriptor)
                }

                // By this point bits 1 and 4 are set, and their branches only store non-null
                // strings, so id!! and name!! hold.
                ShortCoinInfoWikiResponse(
                    type = type,
                    id = id!!,
                    obverseImage = obverseImage,
                    reverseImage = reverseImage,
                    name = name!!,
                    price = price
                )
            }
        }

        /**
         * Writes every element in index order. id and name go out through encodeStringElement,
         * mirroring how they are read.
         */
        override fun serialize(encoder: Encoder, value: ShortCoinInfoWikiResponse) {
            encoder.beginStructure(descriptor).apply {
                encodeNullableSerializableElement(
                    descriptor,
                    0,
                    String.serializer(),
                    value.type
                )
                encodeStringElement(descriptor, 1, value.id)
                encodeNullableSerializableElement(
                    descriptor,
                    2,
                    String.serializer(),
                    value.obverseImage
                )
                encodeNullableSerializableElement(
                    descriptor,
                    3,
                    String.serializer(),
                    value.reverseImage
                )
                encodeStringElement(descriptor, 4, value.name)
                encodeNullableSerializableElement(
                    descriptor,
                    5,
                    CoinInfoPriceResponse.serializer(),
                    value.price
                )
            }.endStructure(descriptor)
        }
    }
}
