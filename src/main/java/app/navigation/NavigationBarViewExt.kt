package app.navigation

import androidx.navigation.NavController
import com.google.android.material.navigation.NavigationBarView
import java.lang.ref.WeakReference

/**
 * NavigationUI's setup of a bottom navigation (navigation-ui is not served; its pieces are in this package): a
 * selected item navigates to the destination of the same id, and the item of the current destination is checked.
 */
fun NavigationBarView.setupWithNavController(navController: NavController) {
    setOnItemSelectedListener { item -> onNavDestinationSelected(item, navController) }
    navController.addOnDestinationChangedListener(WeakMenuNavListener(WeakReference(this), navController))
}
