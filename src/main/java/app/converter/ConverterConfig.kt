/*
 * Wraps the StringFormat that request and response converters share.
 */
package app.converter

import kotlinx.serialization.StringFormat

public sealed class ConverterConfig {
    public class FormatHolder(public val format: StringFormat) : ConverterConfig()
}
