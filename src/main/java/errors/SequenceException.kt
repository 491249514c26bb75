/*
 * Abstract exception whose message is the sequence's text, or null.
 */
package errors

abstract class SequenceException(sequence: CharSequence?, type: String) : Exception(sequence?.toString()) {
    companion object {
        const val DEFAULT_CODE = 0
    }
}
