/*
 * Property delegate that stores a non-null value and may be set any number of times. Reading it
 * before the first set throws IllegalStateException naming the property, and toString shows
 * whether a value exists yet.
 */
package app.delegate

import reflect.KProperty

class NotNullProperty<T : Any> : ReadWriteProperty<Any?, T> {

    private var value: T? = null

    override fun getValue(property: KProperty<*>, thisRef: Any?): T = value
        ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")

    fun setValue(property: KProperty<*>, value: T) {
        this.value = value
    }

    override fun toString(): String =
        "NotNullProperty(${if (value != null) "value=$value" else "value not initialized yet"})"
}
