/*
 * Wraps a class reference as a ValueHolder whose value is the full type name. Equality and hashing
 * use only that name.
 */
package app.value

import app.naming.TypeNames
import app.reflection.KClassRef

class TypeValue(val type: KClassRef<*>): ValueHolder {

    override val value: String = TypeNames.fullName(type)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // The check needs the exact same runtime class, so a subclass instance never equals a
        // TypeValue.
        if (other == null || javaClass != other.javaClass) return false
        other as TypeValue
        return value == other.value
    }

    override fun toString() = value

    /**
     * The hash comes from the name, matching equals, so two references with the same full name
     * hash alike.
     */
    override fun hashCode() = value.hashCode()
}
