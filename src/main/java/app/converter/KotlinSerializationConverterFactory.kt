/*
 * Supplies Retrofit with body converters backed by the StringFormat in a FormatHolder. Both
 * directions look up a serializer for the declared type in the format's serializers module. They
 * pass it, with the same holder, to a converter; request converters also get the configured media
 * type.
 */
package app.converter

import java.lang.reflect.Type
import kotlinx.serialization.serializer
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * A converter factory for use with [Retrofit] which uses Kotlin Serialization for conversion.
 */
public class KotlinSerializationConverterFactory public constructor(
    private val mediaType: MediaType,
    private val serializer: ConverterConfig.FormatHolder
) : Converter.Factory() {
    public override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // Throws, rather than returning null, when the module has no serializer for the type.
        val loader = serializer.format.serializersModule.serializer(type)
        return ResponseBodyConverter(loader, serializer)
    }

    public override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        val saver = serializer.format.serializersModule.serializer(type)
        return RequestBodyConverter<Any>(mediaType, saver, serializer)
    }
}
