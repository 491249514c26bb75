package navigation

import app.navigation3.NavigationCommand
import kotlinx.coroutines.flow.StateFlow

/** A screen host whose navigation commands can be read from outside. */
interface NavigationEventsProvider {
    /** The command not run yet, or null; see base.BaseViewModel.CommandQueue. */
    fun getNavigationEvents(): StateFlow<NavigationCommand?>
}
