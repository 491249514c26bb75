package viewext

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import base.BaseFragment
import androidx.appcompat.app.AppCompatActivity

/**
 * Only an AppCompatActivity gets this toolbar installed; the click listener is set in every case.
 */
fun Toolbar.setupNavigation(
    fragment: BaseFragment<*>,
    onNavigationClicked: () -> Unit
) {
    val activity = fragment.activity

    if (activity is AppCompatActivity) {
        // Installs this toolbar as the activity's support action bar. Replacing an action bar
        // supplied by the window decor is refused with an exception.
        activity.setSupportActionBar(this)

        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    setNavigationOnClickListener { onNavigationClicked() }

    // Clears the navigation content description; set one after this call if needed.
    navigationContentDescription = null
}
