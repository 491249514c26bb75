/*
 * Encodes each outgoing value to a string with the shared format and wraps it as an OkHttp request
 * body of the configured media type.
 */
package app.converter

import kotlinx.serialization.SerializationStrategy
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Converter

public class RequestBodyConverter<T>(
    private val mediaType: MediaType,
    private val saver: SerializationStrategy<T>,
    private val serializer: ConverterConfig.FormatHolder
) : Converter<T, RequestBody> {
    override fun convert(value: T): RequestBody {
        val content = serializer.format.encodeToString(saver, value)
        return content.toRequestBody(mediaType)
    }
}
