/*
 * Base type whose subclasses carry a fixed request key string.
 */
package app.requestkey

abstract class RequestKeyHolder<T>(
    val requestKey: String
)
