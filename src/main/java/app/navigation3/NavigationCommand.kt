package app.navigation3

import androidx.navigation.Navigator
import app.requestkey.NavigationRoute
import app.requestkey.RequestKeyHolder
import kotlin.reflect.KClass

/**
 * What a view model asks its screen to do. A [RouteCommand] is run by the fragment on its
 * NavController (app.navigation2.handleNavCommand), an [AppCommand] by the activity
 * (app.navigation2.ActivityNavigator).
 */
interface NavigationCommand {

    sealed interface RouteCommand : NavigationCommand

    sealed interface AppCommand : NavigationCommand

    /** The commands that leave the current screen. */
    sealed interface BackCommand : RouteCommand

    /**
     * Opens [route]. With [popUpToRoute], the back stack is first popped down to that route's
     * entry, and that entry too when [popUpInclusive] is true.
     */
    data class To(
        val route: NavigationRoute,
        val popUpToRoute: KClass<*>? = null,
        val popUpInclusive: Boolean = false,
        val extras: Navigator.Extras? = null,
    ) : RouteCommand

    data object Back : BackCommand

    /** Pops back to the entry of [route], and that entry too when [popUpInclusive] is true. */
    data class BackTo(
        val route: String,
        val popUpInclusive: Boolean = false,
    ) : BackCommand

    /** Goes back and hands [result] to the listener of [fragmentResultKey]. */
    data class BackWithResult<T>(
        val fragmentResultKey: RequestKeyHolder<T>,
        val result: T,
    ) : BackCommand

    /** Goes back and sends an OK result to the listener of [fragmentResultKey]. */
    data class BackWithOkResult(val fragmentResultKey: RequestKeyHolder<*>) : BackCommand

    /** Goes back to the first destination of the graph. */
    data object BackToMain : BackCommand

    data class ShowAlertMessage(val message: DialogData) : RouteCommand

    data class ShowErrorMessage(val throwable: Throwable) : RouteCommand

    /** Sends the app to the background. */
    data object HideApp : AppCommand

    /** Opens [url] outside the app; [secondaryUrl] is an alternative address for the same page. */
    data class OpenUrl(val url: UiText, val secondaryUrl: UiText? = null) : AppCommand

    /** Offers [text] to the apps that share text (the system's share sheet). */
    data class ShareText(val text: UiText) : AppCommand
}
