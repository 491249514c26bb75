package app.delegate

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

/** A property that must be set before it is read (a view holder's current item); it can be set again. */
fun <T : Any> Delegates.nonNullChange(): ReadWriteProperty<Any?, T> = notNull()

/** A value that is set before it is first read (a holder's bound item). */
fun <T : Any> Delegates.state(): ReadWriteProperty<Any?, T> = notNull()

/** The start of a holder's bound item: unset, so a read before the first bind fails. */
object DefaultSwitchState

/** A view holder's current item, set on each bind and read by its listeners. */
fun <T : Any> viewHolderBinding(@Suppress("UNUSED_PARAMETER") state: DefaultSwitchState): ReadWriteProperty<Any?, T> = Delegates.notNull()
