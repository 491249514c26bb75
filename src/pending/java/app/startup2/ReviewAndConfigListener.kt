package app.startup2

import android.app.Activity
import android.content.Intent
import android.util.Log
import app.callbacks.FetcherRunnable
import app.handlers.EventHandler
import app.logging.Logger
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
        reviewManager: tb.f_2,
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
    constructor(subscription: sc.b_2, task: Task<*>, subscriber: uc.f_2) {
        context = subscription
        source = task
        callback = subscriber
    }

    override fun onSuccess(value: Any?) {
        val task = source as Task<*>
        val subscriber = callback as uc.f_2
        val subscription = context as sc.b_2
        try {
            // A null result publishes nothing.
            val b = task.result as com.google.firebase.remoteconfig.internal.b_2?
            if (b != null) {
                val lastContents = subscription.b.a(b)

                subscription.c.execute(FetcherRunnable(5, subscriber, lastContents))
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
        Logger.log("launchGooglePlayRateReview() requestReviewFlow success=" + task.isSuccessful)
        // A failed request ends here: no review UI is shown and the callback is never attached.
        if (task.isSuccessful) {
            val reviewInfo = task.result as tb.b_2
            // Only a weak reference is held, so the activity may already be collected; then
            // nothing is launched.
            val activity2 = (context as WeakReference<*>).get() as Activity?
            if (activity2 != null) {
                Logger.log("launchGooglePlayRateReview() launchReviewFlow")
                val reviewManager = source as tb.f_2

                val taskFlow: Task<Any?>
                if (reviewInfo.b()) { // review flow should be skipped
                    // An already completed task lets the callback below run even though no UI is
                    // shown.
                    taskFlow = Tasks.forResult<Any?>(null)
                } else {
                    // start the review flow from Google Play by launching UI
                    val intent = Intent(activity2, PlayCoreDialogWrapperActivity::class.java).apply {
                        putExtra("confirmation_intent", reviewInfo.a())
                        // Passes the caller's current system UI visibility on to the wrapper
                        // activity.
                        putExtra(
                            "window_flags",
                            activity2.window.decorView.windowSystemUiVisibility
                        )
                    }
                    // Need to notify task from ResultReceiver
                    val reviewFlowTask = TaskCompletionSource<Any?>()
                    intent.putExtra(
                        "result_receiver",
                        tb.e_2(reviewManager.b, reviewFlowTask)
                    )
                    activity2.startActivity(intent)
                    // This task completes only once reviewFlowTask is completed. Until then the
                    // callback below does not run.
                    taskFlow = reviewFlowTask.task
                }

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
