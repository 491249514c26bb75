package app.delegate

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

/** A property that must be set before it is read (a view holder's current item); it can be set again. */
fun <T : Any> Delegates.nonNullChange(): ReadWriteProperty<Any?, T> = notNull()

/** A value that is set before it is first read (a holder's bound item). */
fun <T : Any> Delegates.state(): ReadWriteProperty<Any?, T> = notNull()
