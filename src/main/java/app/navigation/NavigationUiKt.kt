package app.navigation

import android.util.Log
import android.view.MenuItem
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions

/**
 * Walks from the destination up through each parent to the root.
 */
fun Int.isInHierarchy(destination: NavDestination): Boolean {
    return generateSequence(destination) { it.parent }
        .any { it.id == this }
}

fun onNavDestinationSelected(item: MenuItem, navController: NavController): Boolean {
    // Throws if there is no current destination or it has no parent.
    val parent = navController.currentDestination!!.parent!!
    val enterAnim: Int
    val exitAnim: Int
    val popEnterAnim: Int
    val popExitAnim: Int
    // The animation set depends on whether the target item is an activity destination.
    if (parent.findNodeComprehensive(item.itemId, parent, false, null) is ActivityNavigator.Destination) {
        // anim resources
        enterAnim = 2130772012
        exitAnim = 2130772013
        popEnterAnim = 2130772014
        popExitAnim = 2130772015
    } else {
        // animator resources
        enterAnim = 2130837538
        exitAnim = 2130837539
        popEnterAnim = 2130837540
        popExitAnim = 2130837541
    }
    val popUpToId: Int
    val popUpToSaveState: Boolean
    // Items outside the secondary category pop up to the graph's start destination
    if ((item.order and 0x30000) == 0) {
        // Follows start destinations through nested graphs down to the first destination that is
        // not a NavGraph.
        popUpToId = generateSequence<NavDestination>(navController.graph) {
            if (it is NavGraph) it.findNodeComprehensive(it.startDestinationId, it, false, null) else null
        }.last().id
        popUpToSaveState = true
    } else {
        // -1 means no pop-up target, so nothing is popped.
        popUpToId = -1
        popUpToSaveState = false
    }
    val options = NavOptions.Builder()
        .setLaunchSingleTop(true)
        .setRestoreState(true)
        .setPopUpTo(popUpToId, false, popUpToSaveState)
        .setEnterAnim(enterAnim)
        .setExitAnim(exitAnim)
        .setPopEnterAnim(popEnterAnim)
        .setPopExitAnim(popExitAnim)
        .build()
    try {
        // An unreachable item id throws IllegalArgumentException, which is logged below, and false
        // is returned.
        // (resId, args, options): with two arguments Kotlin picks navigate(route: T, options), a type-safe route.
        navController.navigate(item.itemId, null, options)
        val currentDestination = navController.currentDestination
        // Succeeds only if navigation actually landed inside the item's hierarchy.
        if (currentDestination != null && item.itemId.isInHierarchy(currentDestination)) {
            return true
        }
    } catch (e: IllegalArgumentException) {
        val itemId = item.itemId
        Log.i(
            "NavigationUI",
            "Ignoring onNavDestinationSelected for MenuItem " +
                NavDestination.getDisplayName(navController.context, itemId) +
                " as it cannot be found from the current destination " + navController.currentDestination,
            e,
        )
    }
    return false
}
