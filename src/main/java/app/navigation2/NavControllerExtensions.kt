package app.navigation2

import android.annotation.SuppressLint
import androidx.navigation.NavController
import androidx.navigation.navOptions
import app.navigation3.NavigationCommand

/* ───────────────────────────────────────────
   Navigation to a typed route
   ─────────────────────────────────────────── */
@SuppressLint("RestrictedApi")
fun NavController.navigateToRoute(command: NavigationCommand.To) {
    // Without popUpToRoute, navOptions stays null and the back stack is kept as it is.
    val navOptions = command.popUpToRoute?.let { popRoute ->
        navOptions {
            // Pops the entries above popRoute, and popRoute's own entry as well when inclusive is
            // true.
            popUpTo(popRoute) { inclusive = command.popUpInclusive }
        }
    }

    navigate(
        command.route,
        navOptions,
        command.extras
    )
}

/* ───────────────────────────────────────────
   Back to the main destination
   ─────────────────────────────────────────── */
@SuppressLint("RestrictedApi")
fun NavController.popCurrentDestination() {
    // Entry 0 is the graph itself; entry 1 is the first destination in it
    currentBackStack
        .value
        .getOrNull(1)
        ?.destination
        ?.let { popBackStack(it.id, false) }
}
