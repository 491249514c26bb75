package app.delegate

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

/** A property that must be set before it is read (a view holder's current item); it can be set again. */
fun <T : Any> Delegates.nonNullChange(): ReadWriteProperty<Any?, T> = notNull()
