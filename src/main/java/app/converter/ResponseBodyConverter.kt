/*
 * Reads the whole response body as a string, then decodes it into T with the shared format and
 * given deserializer.
 */
package app.converter

import kotlinx.serialization.DeserializationStrategy
import okhttp3.ResponseBody
import retrofit2.Converter

public class ResponseBodyConverter<T>(
    private val loader: DeserializationStrategy<T>,
    private val serializer: ConverterConfig.FormatHolder
) : Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody): T {
        return serializer.format.decodeFromString(loader, value.string())
    }
}
