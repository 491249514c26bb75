package base

import androidx.lifecycle.ViewModel
import androidx.navigation.Navigator
import app.navigation3.DialogData
import app.navigation3.NavigationCommand
import app.navigation3.UiText
import app.requestkey.NavigationRoute
import app.requestkey.RequestKeyHolder
import kotlinx.coroutines.flow.MutableStateFlow
import paywall.PaywallEvent
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.reflect.KClass

/**
 * View model of a screen. It does not navigate itself: it puts [NavigationCommand]s in
 * [commandQueue], and the screen runs each one and then calls [consumeCommand].
 */
abstract class BaseViewModel : ViewModel() {

    val commandQueue = CommandQueue()

    fun consumeCommand() = commandQueue.consume()

    /** See [NavigationCommand.To]. */
    fun navigate(
        route: NavigationRoute,
        popUpTo: KClass<*>? = null,
        inclusive: Boolean = false,
        extras: Navigator.Extras? = null,
    ) = commandQueue.enqueue(NavigationCommand.To(route, popUpTo, inclusive, extras))

    /** Opens the paywall ([route] names its source). */
    fun showPaywall(route: PaywallEvent) = navigate(route)

    fun navigateBack() = commandQueue.enqueue(NavigationCommand.Back)

    /** Goes back and hands [result] to the listener of [requestKey]. */
    fun <T> setFragmentResult(requestKey: RequestKeyHolder<T>, result: T) =
        commandQueue.enqueue(NavigationCommand.BackWithResult(requestKey, result))

    fun navigateToUrl(url: String) = commandQueue.enqueue(NavigationCommand.OpenUrl(UiText.StringText(url)))

    fun showError(throwable: Throwable) =
        commandQueue.enqueue(NavigationCommand.ShowErrorMessage(throwable))

    /** Shows [dialogData] in an alert dialog. */
    fun showDialog(dialogData: DialogData) =
        commandQueue.enqueue(NavigationCommand.ShowAlertMessage(dialogData))

    /** Runs when the user goes back from the screen; by default the screen is left. */
    open fun onStart() = navigateBack()

    /**
     * Holds the command that the screen has not run yet; a new command replaces it. The value
     * survives the screen's view, so a command put while the view is gone runs when it is back.
     */
    class CommandQueue {
        private val state = MutableStateFlow<NavigationCommand?>(null)

        /** The pending command, or null when there is none. */
        val commands: StateFlow<NavigationCommand?> = state.asStateFlow()

        fun enqueue(command: NavigationCommand) {
            state.value = command
        }

        internal fun consume() {
            state.value = null
        }
    }
}
