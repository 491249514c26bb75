package app.ui2

import androidx.fragment.app.Fragment

/**
 * The factory runs on first access for each view lifecycle, not here.
 */
fun Fragment.lifecycleAdapterDelegate(adapterFactory: () -> Any): LifecycleAdapterDelegate {
    return LifecycleAdapterDelegate(this, adapterFactory)
}
