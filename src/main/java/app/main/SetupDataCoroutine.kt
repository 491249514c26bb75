/*
 * Runs three coroutines that live only while the activity is at least STARTED. The first waits for
 * deep links to be ready and then applies status and navigation bar appearance from style updates
 * in the view model. The second opens the Play in-app review flow when the rate-us flag turns
 * true. The third asks for notification permission when the push-permission flag turns true.
 * Dropping below STARTED cancels all three, and returning relaunches them, so every wait and
 * collection starts over.
 */
package app.main

import android.Manifest
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.navigation2.PermissionUtils
import app.navigation2.getInsetsController2
import app.navigation2.WindowUtils2
import app.startup2.ReviewAndConfigListener
import coin.identifier.app.view.activity.main.MainActivity
import coin.identifier.app.view.activity.main.SystemBarStyleUi
import com.google.android.play.core.review.ReviewManagerFactory
import java.lang.ref.WeakReference
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class SetupDataCoroutine(private val activity: MainActivity) {

    @OptIn(FlowPreview::class)
    suspend fun run() {
        // Suspends until the activity is destroyed, and each move back to STARTED launches fresh
        // children.
        activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                // Waits up to 7 s for the first true value; null means it never arrived
                val pendingDeepLinks = withTimeoutOrNull(7000L) {
                    activity.mainViewModel.pendingDeepLinksState.first { it }
                }

                // On timeout, pendingDeepLinks is set to true, so the bar styling below starts
                // whether or not the state ever became true.
                if (pendingDeepLinks == null) {
                    activity.mainViewModel.pendingDeepLinks.value = true
                }

                // With debounce(300), only the last style emitted within a 300 ms quiet window is
                // applied, so a burst of changes causes one update.
                activity.mainViewModel.sideEffects.stateFlow
                    .debounce(300)
                    .collect { systemBarsStyle ->
                        when (systemBarsStyle.statusBar) {
                            SystemBarStyleUi.LIGHT -> {
                                activity.getInsetsController2()
                                    .isAppearanceLightStatusBars = true
                            }

                            SystemBarStyleUi.DARK -> {
                                activity.getInsetsController2()
                                    .isAppearanceLightStatusBars = false
                            }
                        }

                        when (systemBarsStyle.navigationBar) {
                            SystemBarStyleUi.LIGHT -> {
                                activity.getInsetsController2()
                                    .isAppearanceLightNavigationBars = true
                                // A light navigation bar's contrast follows
                                // isTransparentNavigationBar, while a dark one below always passes
                                // true.
                                WindowUtils2.setNavigationBarContrast(activity.window, systemBarsStyle.isTransparentNavigationBar)
                            }

                            SystemBarStyleUi.DARK -> {
                                activity.getInsetsController2()
                                    .isAppearanceLightNavigationBars = false
                                WindowUtils2.setNavigationBarContrast(activity.window, true)
                            }
                        }
                    }
            }

            launch {
                activity.mainViewModel.rateUsDialogState
                    .filter { it }
                    .collect {
                        // The visible flag is cleared before the review request starts.
                        activity.mainViewModel.rateUsDialogVisible.value = false

                        val onReviewShown: () -> Unit = {}
                        val onReviewClosed: () -> Unit = {}
                        timber.log.Timber.d("launchGooglePlayRateReview() reviewManager.requestReviewFlow()")
                        val reviewManager = ReviewManagerFactory.create(activity.applicationContext ?: activity)
                        // The listener gets only a weak reference, so the pending callback does
                        // not keep the activity strongly reachable.
                        val activityReference = WeakReference(activity)
                        reviewManager
                            .requestReviewFlow()
                            .addOnCompleteListener(
                                ReviewAndConfigListener(
                                    activityReference,
                                    onReviewShown,
                                    reviewManager,
                                    onReviewClosed
                                )
                            )
                    }
            }

            launch {
                activity.mainViewModel.pushPermissionDialogState
                    .filter { it }
                    .collect {
                        activity.mainViewModel.pushPermissionDialogVisible.value = false

                        // Before API 33 (TIRAMISU), POST_NOTIFICATIONS is not a runtime
                        // permission, so nothing is requested there. Nothing is requested either
                        // when the permission is already granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                            !PermissionUtils.hasPermission(
                                activity,
                                Manifest.permission.POST_NOTIFICATIONS
                            )
                        ) {
                            // The user's answer arrives through resultLauncher's registered
                            // callback, not here.
                            activity.resultLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                    }
            }
        }
    }
}
