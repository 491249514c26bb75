/*
 * Builds StringValue instances, either from a raw name or from an enum's lowercased string form.
 */
package app.value

import coin.identifier.core.api.di.JsonConverterFactoryType

fun fromEnum(enum: JsonConverterFactoryType): StringValue = of(enum.toString().lowercase())

fun of(name: String) = StringValue(name)
