/*
 * Abstract exception base that passes s to Exception as its message.
 */
package errors

abstract class TypedException(type: String, s: String?) : Exception(s)
