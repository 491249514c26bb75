/*
 * Lets a fragment declare, with by, an adapter property that is tied to its view lifecycle.
 */
package app.ui2

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

fun <A : RecyclerView.Adapter<*>> Fragment.lifecycleAdapterDelegate(adapterFactory: () -> A): LifecycleAdapterDelegate<A> {
    return LifecycleAdapterDelegate(this, adapterFactory)
}
