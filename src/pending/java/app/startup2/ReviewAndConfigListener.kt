package app.startup2

import android.app.Activity
import android.content.Intent
import android.util.Log
import app.callbacks.FetcherRunnable
import app.handlers.EventHandler
import timber.log.Timber
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import java.lang.ref.WeakReference

/**
 * Completion listener of the in-app review request, and success listener that
 * publishes the rollouts state to a subscriber.
 */
class ReviewAndConfigListener :
    OnCompleteListener<Any?>,
    OnSuccessListener<Any?>
     {

    @JvmField
    val context: Any

    @JvmField
    val source: Any

    @JvmField
    val callback: Any

    /**
     * Used for the review request. The three untyped fields hold the weak activity reference, the
     * review manager and the callback, and onComplete casts them back to those types.
     */
    constructor(
        activityReference: WeakReference<*>,
        launcher: RateReviewLauncher,
        reviewManager: com.google.android.play.core.review.ReviewManager,
        callback: IndexedInitializer
    ) {
        context = activityReference
        source = reviewManager
        this.callback = callback
    }

    /**
     * Used for the rollouts subscription. onSuccess casts the same fields back to these types, so
     * a listener built by one constructor fails with a ClassCastException in the other listener
     * method.
     */
    constructor(subscription: com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler, task: Task<*>, subscriber: com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber) {
        context = subscription
        source = task
        callback = subscriber
    }

    override fun onSuccess(value: Any?) {
        val task = source as Task<*>
        val subscriber = callback as com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber
        val subscription = context as com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler
        try {
            // A null result publishes nothing.
            val b = task.result as com.google.firebase.remoteconfig.internal.ConfigContainer?
            if (b != null) {
                val lastContents = subscription.rolloutsStateFactory.getActiveRolloutsState(b)

                subscription.executor.execute(FetcherRunnable(5, subscriber, lastContents))
            }
        } catch (exception: FirebaseRemoteConfigException) {
            // The exception is logged and swallowed, so this listener keeps receiving later
            // results.
            Log.w(
                TAG,
                "Exception publishing RolloutsState to subscriber. " +
                        "Continuing to listen for changes.",
                exception
            )
        }
    }

    /**
     * Request completed, now launch the review flow.
     *
     * @param task task with completion info.
     */

    override fun onComplete(task: Task<Any?>) {
        Timber.d("launchGooglePlayRateReview() requestReviewFlow success=" + task.isSuccessful)
        // A failed request ends here: no review UI is shown and the callback is never attached.
        if (task.isSuccessful) {
            val reviewInfo = task.result as com.google.android.play.core.review.ReviewInfo
            // Only a weak reference is held, so the activity may already be collected; then
            // nothing is launched.
            val activity2 = (context as WeakReference<*>).get() as Activity?
            if (activity2 != null) {
                Timber.d("launchGooglePlayRateReview() launchReviewFlow")
                val reviewManager = source as com.google.android.play.core.review.ReviewManager

                // launchReviewFlow completes at once when the review flow should be skipped;
                // otherwise it starts the Google Play UI and its task completes only once that flow
                // has finished. Until then the callback below does not run.
                @Suppress("UNCHECKED_CAST")
                val taskFlow = reviewManager.launchReviewFlow(activity2, reviewInfo) as Task<Any?>

                val listener = callback
                // Attached in both branches, so the callback runs after a skipped flow and after a
                // shown one.
                taskFlow.addOnCompleteListener(EventHandler(listener as IndexedInitializer))
            }
        }
    }

    companion object {
        private const val TAG = "FirebaseRemoteConfig"
    }
}
