/*
 * Property delegate whose value subclasses can watch. Each set calls beforeChange, stores the new
 * value, then calls afterChange with the old and new values, even when the two are equal.
 */
package app.delegate

import reflect.KProperty

abstract class ObservableProperty<T>(private var value: T) : ReadWriteProperty<Any?, T> {

    final override fun getValue(property: KProperty<*>, thisRef: Any?): T = value

    fun setValue(property: KProperty<*>, value: T) {
        val oldValue = this.value
        beforeChange(property)

        this.value = value

        afterChange(property, oldValue, value)
    }

    final override fun toString(): String = "ObservableProperty(value=$value)"

    open fun beforeChange(property: KProperty<*>) {}

    open fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {}
}
