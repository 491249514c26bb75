/*
 * Abstract exception base, shaped like TypedException, using s as its message.
 */
package errors

abstract class TypedFailure(type: String, s: String?) : Exception(s)
