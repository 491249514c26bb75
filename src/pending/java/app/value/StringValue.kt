/*
 * Wraps a string as a ValueHolder whose toString returns it unchanged.
 */
package app.value

data class StringValue(override val value: String) : ValueHolder {
    override fun toString() = value
}
