package viewext

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import base.BaseFragment
import i.d_2
import i.g_2
import i.s_2
import i.v_2

/**
 * Only a d_2 activity gets this toolbar installed; the click listener is set in every case.
 */
fun Toolbar.setupNavigation(
    fragment: BaseFragment<*>,
    onNavigationClicked: () -> Unit
) {
    val activity = fragment.activity

    if (activity is d_2) {
        // Installs this toolbar as the activity's support action bar
        val delegate = activity.l() as g_2
        val host = delegate.s
        if (host is Activity) {
            delegate.G()
            val currentActionBar = delegate.x
            // Replacing an action bar of type v_2 is refused with an exception.
            if (currentActionBar is v_2) {
                throw IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.")
            }
            delegate.y = null
            // The previous action bar gets h() before it is dropped.
            currentActionBar?.h()
            delegate.x = null
            val toolbarActionBar = s_2(this, if (host != null) host.title else delegate.z, delegate.v)
            delegate.x = toolbarActionBar
            delegate.v.b = toolbarActionBar.c
            setBackInvokedCallbackEnabled(true)
            delegate.i()
        }

        activity.m()?.m(true)
        activity.m()?.n()
    }

    setNavigationOnClickListener { onNavigationClicked() }

    // Clears the navigation content description; set one after this call if needed.
    navigationContentDescription = null
}
