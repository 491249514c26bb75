package coin.identifier.app.view.fragment.main.home

import androidx.fragment.app.Fragment
import app.navigation2.handleNavCommand
import app.navigation3.NavigationCommand
import base.BaseFragment

/** The screen that hosts this tab: the tab's nav host (MainTabsNavHostFragment) sits in the main screen. */
fun Fragment.hostFragment(): Fragment? = parentFragment?.parentFragment

/**
 * Runs a tab's [command] on [host], the main screen: the tabs' own nav host holds only the tabs, and the screens a tab
 * opens are in the main graph. False without a host, for the tab's own handling.
 */
fun BaseFragment<*>.handleCommandOnHost(host: Fragment?, command: NavigationCommand.RouteCommand): Boolean {
    host ?: return false
    if (command is NavigationCommand.To) navigateTo(command.route)
    host.handleNavCommand(command)
    return true
}
