/*
 * Holds positional parameters for injection. getFirstValue returns entry 0, or throws
 * MissingParameterException when the list is empty. consumeNext reads through the list with a
 * private cursor that persists across calls, so the order of calls decides which value each caller
 * gets.
 */
package app.di2

import errors.MissingParameterException
import naming.TypeNames
import reflect.KClassRef

open class ParametersHolder(
    val _values: List<Any?> = ArrayList(),
) {
    private var index = 0

    open fun getFirstValue(clazz: KClassRef<*>): Any? {
        if (_values.size <= 0) {
            throw MissingParameterException("Can't get injected parameter #0 from $this for type '${TypeNames.nameOf(clazz)}'")
        }

        return _values[0]
    }

    /**
     * Returns the entry at the cursor and advances the cursor when that entry is an instance of
     * clazz. Otherwise it returns the first instance anywhere in the list and leaves the cursor
     * where it is. For example, with ["a", 1] and Int requested, entry 0 fails, so the search
     * returns 1.
     */
    open fun <T> consumeNext(clazz: KClassRef<*>): T? {
        if (_values.isEmpty()) return null

        val type = when {
            clazz.isInstance(_values[index]) -> _values[index]
            else -> null
        }

        if (type != null && index < _values.h()) {
            index++
        }

        return (type ?: _values.firstOrNull { clazz.isInstance(it) }) as? T
    }

    final override fun toString(): String {
        return "DefinitionParameters${_values.h0()}"
    }
}
