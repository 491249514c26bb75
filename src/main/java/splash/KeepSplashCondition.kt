package splash

import androidx.core.splashscreen.SplashScreen
import coin.identifier.app.view.activity.main.MainActivity

/**
 * Keeps the splash screen up until the start view model has finished waiting for the app's setup
 * (premium state, consent, remote config, update check; at most 5 s), i.e. while startupState is false.
 */
class KeepSplashCondition(
    private val activity: MainActivity,
) : SplashScreen.KeepOnScreenCondition {

    override fun shouldKeepOnScreen(): Boolean = !activity.splashViewModel.startupState.value
}
