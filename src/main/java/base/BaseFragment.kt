package base

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import app.navigation2.ActivityNavigator
import app.navigation2.handleNavCommand
import app.navigation3.NavigationCommand
import app.requestkey.NavigationRoute
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Screen of a [BaseViewModel]. The hooks run in this order: [setupComponents] when the fragment
 * is created, then [loadViews], [setupListeners] and [observeData] when its view is. While the
 * view is started, the view model's commands are run here: route commands through
 * [handleCommand], app commands by the activity.
 */
abstract class BaseFragment<VM : BaseViewModel>(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupComponents()
    }

    /**
     * A back press goes to [BaseViewModel.onStart]. Only a destination of the activity's nav graph
     * takes it; a fragment inside another one, such as a tab of the main screen's tab host or a tab
     * page, leaves it to the screen that holds it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (parentFragment is NavHostFragment && parentFragment?.parentFragment == null) {
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                viewModel.onStart()
            }
        }
        loadViews()
        setupListeners()
        observeData()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeState(viewModel)
            }
        }
    }

    /**
     * Runs the commands of [state] (this screen's view model, or another one on the screen such
     * as a banner's), each then consumed, until the calling coroutine is cancelled.
     */
    suspend fun observeState(state: BaseViewModel) {
        state.commandQueue.commands.filterNotNull().collect { command ->
            when (command) {
                is NavigationCommand.RouteCommand -> handleCommand(command)
                is NavigationCommand.AppCommand -> ActivityNavigator.navigate(requireActivity(), command)
            }
            state.consumeCommand()
        }
    }

    /** Transitions of this screen. */
    open fun setupComponents() {}

    /** Listeners for the results of other screens. */
    open fun setupListeners() {}

    /** Window insets; the default [loadViews] runs it, and overrides call it first. */
    open fun initViews() {}

    /** Views and their listeners. */
    open fun loadViews() = initViews()

    /** Collects the view model's state into the views. */
    open fun observeData() {}

    /** Runs before this screen navigates to [route], to set its exit transitions. */
    open fun navigateTo(route: NavigationRoute) {}

    open fun handleCommand(command: NavigationCommand.RouteCommand) {
        when (command) {
            is NavigationCommand.To -> {
                navigateTo(command.route)
                handleNavCommand(command)
            }
            is NavigationCommand.BackCommand -> handleBackCommand(command)
            else -> handleNavCommand(command)
        }
    }

    open fun handleBackCommand(command: NavigationCommand.BackCommand) = handleNavCommand(command)

    /** Leaves this screen at once, without asking the view model. */
    fun navigateBack() = handleNavCommand(NavigationCommand.Back)
}
