package app.main.callbacks

import android.os.Bundle
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import coin.identifier.app.R

/**
 * The main screen's tab host (navHostFragment in fragment_main): its graph holds the Home and My coins tabs under
 * the ids of the bottom navigation's items (menu_main_tabs), Home first. Built here, as Debian's aapt takes no
 * navigation resources.
 */
class MainTabsNavHostFragment : NavHostFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val provider = navController.navigatorProvider
        val fragments = provider.getNavigator(FragmentNavigator::class.java)
        navController.graph = NavGraph(provider.getNavigator(NavGraphNavigator::class.java)).apply {
            id = R.id.mainTabsGraph
            for ((tabId, className) in TABS) {
                addDestination(fragments.createDestination().apply { id = tabId; setClassName(className) })
            }
            setStartDestination(R.id.homeTabFragment)
        }
    }

    private companion object {
        val TABS = listOf(
            R.id.homeTabFragment to "coin.identifier.app.view.fragment.main.home.HomeTabFragment",
            R.id.myCoinsTabFragment to "coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabFragment",
        )
    }
}
