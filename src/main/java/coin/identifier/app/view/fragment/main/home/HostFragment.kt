package coin.identifier.app.view.fragment.main.home

import androidx.fragment.app.Fragment

/** The screen that hosts this tab: the tab's nav host (MainTabsNavHostFragment) sits in the main screen. */
fun Fragment.hostFragment(): Fragment? = parentFragment?.parentFragment
