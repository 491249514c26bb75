package app.main.callbacks

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import coin.identifier.app.view.fragment.main.MainTabUi

/**
 * The main screen's tab host changed its destination (also by back navigation inside it): the view model's
 * selected tab follows it.
 */
class NavDestinationListener(private val fragment: MainFragment) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val tab = MainTabUi.entries.firstOrNull { it.itemId == destination.id } ?: return
        fragment.viewModel.onTabSelected(tab.itemId)
    }
}
