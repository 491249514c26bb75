/*
 * Holds a fragment's adapter only for the life of its view. The first read creates the adapter and
 * starts observing the view lifecycle, and ON_DESTROY drops it, so the next view gets a new one.
 */
package app.ui2

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class LifecycleAdapterDelegate<A : RecyclerView.Adapter<*>>(
    private val fragment: Fragment,
    private val adapterFactory: () -> A
) : ReadOnlyProperty<Fragment, A>, LifecycleEventObserver {

    private var adapter: A? = null

    override operator fun getValue(thisRef: Fragment, property: KProperty<*>): A {
        // Fragment.viewLifecycleOwner itself throws when there is no view, so reads are valid only
        // while a view exists; a destroyed view throws here as well.
        if (fragment.viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            throw IllegalAccessException("Can't access adapter in view Destroyed state")
        }
        return adapter ?: run {
            // The observer is registered only when a new adapter is created, which pairs each
            // registration with the removal at ON_DESTROY.
            fragment.viewLifecycleOwner.lifecycle.addObserver(this)
            adapterFactory().also { adapter = it }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            fragment.viewLifecycleOwner.lifecycle.removeObserver(this)
            adapter = null
        }
    }
}
