package extensions

import androidx.activity.addCallback
import androidx.navigation.fragment.NavHostFragment
import base.BaseFragment

/**
 * Back goes to the screen's view model. BaseFragment already does so for a destination of the nav
 * graph; this adds it for a screen shown elsewhere.
 */
fun setupBackNavigation(fragment: BaseFragment<*>) {
    if (fragment.parentFragment !is NavHostFragment) {
        fragment.requireActivity().onBackPressedDispatcher.addCallback(fragment.viewLifecycleOwner) {
            fragment.viewModel.onStart()
        }
    }
}
