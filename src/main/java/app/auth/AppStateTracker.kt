/*
 * Publishes whether the app is in the foreground or background, based only on MainActivity
 * starting and stopping, through a state flow that begins as NOT_INITIALIZED. On start it hands
 * the activity to the listener, sets FOREGROUND and registers the billing connection. On stop it
 * clears the activity, sets BACKGROUND and unregisters. A flag set while VideoActivity exists
 * skips the stop path, so opening the video screen over MainActivity does not count as leaving the
 * app.
 */
package app.auth

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import coin.identifier.app.view.activity.main.MainActivity
import coin.identifier.core.utils.model.AppState
import coin.identifier.features.video.ui.VideoActivity
import billing.connection.BillingConnection
import billing.connection.FlowProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber
import app.support.ActivityListener
import java.util.concurrent.atomic.AtomicBoolean

internal class AppStateTracker(
    application: Application,
    private val activityProviderInstaller: ActivityListener,
    private val networkStateManager: BillingConnection
) : DefaultLifecycleObserver, FlowProvider {

    /**
     * Holds NOT_INITIALIZED until MainActivity first starts, and after that only FOREGROUND or
     * BACKGROUND.
     */
    private val stateFlow = MutableStateFlow(AppState.NOT_INITIALIZED)

    /**
     * Callers get a read-only view, so only the lifecycle callbacks below can change the state.
     */
    override fun getFlow(): StateFlow<AppState> = stateFlow.asStateFlow()

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // While VideoActivity is open, stopping MainActivity does not count as going to background.
            private val videoActivityOpen = AtomicBoolean(false)

            // The flag is set on creation because a new activity is created before the one it
            // covers is stopped, so it is already true when MainActivity stops.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is VideoActivity) {
                    videoActivityOpen.set(true)
                }
            }

            override fun onActivityStarted(activity: Activity) {
                if (activity is MainActivity) {
                    Timber.i("App go to FOREGROUND")
                    activityProviderInstaller.setActivity(activity)
                    stateFlow.update { AppState.FOREGROUND }
                    networkStateManager.register()
                }
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
                if (activity is MainActivity && !videoActivityOpen.get()) {
                    Timber.i("App go to BACKGROUND")
                    activityProviderInstaller.clearActivity()
                    stateFlow.update { AppState.BACKGROUND }
                    networkStateManager.unregister()
                }
            }

            // The flag clears only on destroy, so a VideoActivity that is merely stopped still
            // keeps MainActivity's stop from counting as background.
            override fun onActivityDestroyed(activity: Activity) {
                if (activity is VideoActivity) {
                    videoActivityOpen.set(false)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

        })
    }
}
