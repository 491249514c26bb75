/*
 * Keeps a navigation bar's checked item in step with the NavController: on each destination change
 * it checks every menu item whose id matches the destination or one of its parent graphs, and it
 * unregisters itself once the bar is gone.
 */
package app.navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import com.google.android.material.navigation.NavigationBarView
import java.lang.ref.WeakReference

/**
 * The bar is held weakly so this registered listener does not keep it reachable.
 */
class WeakMenuNavListener(
    val menuViewRef: WeakReference<NavigationBarView>,
    val navController: NavController,
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?,
    ) {
        val menuView = menuViewRef.get()
        if (menuView == null) {
            // The menuView has been Garbage Collected, remove from listeners
            navController.removeOnDestinationChangedListener(this)
            return
        }
        // Graph destinations leave the checked item unchanged.
        if (destination is NavGraph) return
        val menu = menuView.menu
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            if (item.itemId.isInHierarchy(destination)) {
                item.isChecked = true
            }
        }
    }
}
