/*
 * Keeps a RecyclerView adapter that is built on first request, together with the per-item view
 * state it should start from. That state moves to and from a Bundle under keys prefixed with
 * "StatefulAdapter_". restoreState fills savedState and hands it to an adapter that already
 * exists; otherwise getAdapter passes it to the factory later.
 */
package app.ui2

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView

class AdapterStateHolder<T>(
    private val adapterFactory: (savedState: Map<String, Parcelable>) -> T
) where T : RecyclerView.Adapter<*>, T : ViewStateStore {

    @JvmField var adapter: T? = null
    var savedState: Map<String, Parcelable> = emptyMap()

    fun getAdapter(): T {
        return adapter ?: run {
            adapterFactory(savedState).also { adapter = it }
        }
    }

    fun saveState(outState: Bundle, currentRecyclerView: RecyclerView?) {
        val saveState = adapter?.saveState(currentRecyclerView)
        // An empty or missing adapter state falls back to the last restored map, so state restored
        // before any adapter was built still gets saved again.
        val view = if (!saveState.isNullOrEmpty()) saveState
        else if (savedState.isNotEmpty()) savedState
        else null
        view?.forEach { (id, parcelable) ->
            outState.putParcelable("StatefulAdapter_$id", parcelable)
        }
    }

    fun restoreState(savedInstanceState: Bundle?) {
        val keys = savedInstanceState
            ?.keySet()
            ?.filter { it.startsWith("StatefulAdapter_") } ?: return

        val map = keys.associateBy(
            keySelector = { it },
            valueTransform = {
                if (Build.VERSION.SDK_INT >= 33) savedInstanceState.getParcelable(it, Parcelable::class.java)
                else savedInstanceState.getParcelable<Parcelable>(it)
            }
        )
        // The prefix is stripped, so the adapter and the factory see the same ids that saveState
        // wrote.
        savedState = map.mapKeys { (k, _) -> k.removePrefix("StatefulAdapter_") }

        adapter?.restoreState(savedState as LinkedHashMap<String, Parcelable>)
    }

}
