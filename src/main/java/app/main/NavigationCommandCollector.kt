package app.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavBackStackEntry
import coin.identifier.app.view.activity.main.MainActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import timber.log.Timber
import app.navigation2.ActivityNavigator
import app.navigation2.navigateToRoute
import app.navigation2.popCurrentDestination
import app.navigation3.NavigationCommand

/**
 * Collects navigation commands, back stack changes and route changes for [MainActivity].
 * The [collect] launches 3 coroutines while the activity is at least CREATED,
 * so the MainActivity handles navigation even while it is not visible.
 */
class NavigationCommandCollector(
    private val activity: MainActivity,
) {
    /**
     * Handling navigation flows:
     *
     * - [MainViewModel.commandQueue]: commands that request a navigation from the UI layer
     * - back stack: logged on every change
     * - current route: passed to the view model whenever the current destination changes
     */
    suspend fun collect() {
        // Coroutines launched here are cancelled when the lifecycle drops below CREATED, which
        // happens on destroy.
        activity.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
            launch {
                activity.mainViewModel.commandQueue.commands
                    .filterNotNull()
                    .collect(NavCommandCollector(activity))
            }
            launch {
                activity.navController.currentBackStack
                    .collect(BackStackLogger)
            }
            launch {
                // The view model receives the destination label, and entries whose destination has
                // no label are never forwarded.
                activity.navController.currentBackStackEntryFlow
                    .collect(
                        MappingCollector(RouteChangeHandler(activity))
                    )
            }
        }
    }

    class NavCommandCollector(
        private val activity: MainActivity,
    ) : FlowCollector<NavigationCommand> {
        override suspend fun emit(value: NavigationCommand) {
            val TAG = "ActivityNavCommand"
            val command = value
            when (command) {
                is NavigationCommand.To -> {
                    // Only To catches IllegalArgumentException. The error is logged rather than
                    // rethrown, so this collecting coroutine keeps running.
                    try {
                        // Timber.tag applies only to the next log call, so it precedes each
                        // Timber.d.
                        Timber.tag(TAG)
                        Timber.d("command: $command")
                        activity.navController.navigateToRoute(command)
                    } catch (e: IllegalArgumentException) {
                        Timber.e(e, command.toString())
                    }
                }

                is NavigationCommand.BackTo -> {
                    Timber.tag(TAG)
                    Timber.d("command: $command")
                    // The returned Boolean is ignored, so a route missing from the back stack pops
                    // nothing and is still consumed.
                    activity.navController.popBackStack(
                        command.route,
                        inclusive = command.popUpInclusive,
                        saveState = false,
                    )
                }

                is NavigationCommand.BackToMain -> {
                    Timber.tag(TAG)
                    Timber.d("command: $command")
                    activity.navController.popCurrentDestination()
                }

                is NavigationCommand.AppCommand -> {
                    ActivityNavigator.navigate(activity, command)
                }
            }
            // Runs after every branch, including a caught IllegalArgumentException. Any other
            // exception skips it.
            activity.mainViewModel.consumeCommand()
        }
    }

    class RouteChangeHandler(
        private val activity: MainActivity,
    ) : FlowCollector<String> {
        // Passes every new current route to the view model.
        override suspend fun emit(value: String) {
            val route = value
            activity.mainViewModel.updateCurrentRoute(value = route)
        }
    }

    object BackStackLogger : FlowCollector<List<NavBackStackEntry>> {
        override suspend fun emit(value: List<NavBackStackEntry>) {
            // Entries without a label are dropped, and an empty back stack logs an empty string.
            val composedRoutes =
                value
                    .mapNotNull { it.destination.label }
                    .joinToString(" / ")
            Timber.tag("NavBackStack")
            Timber.d(composedRoutes)
        }
    }
}
