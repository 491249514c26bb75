package app.startup2

import android.app.Activity
import android.content.Intent
import timber.log.Timber
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.lang.ref.WeakReference

/**
 * Completion listener of the in-app review request.
 */
class ReviewAndConfigListener :
    OnCompleteListener<com.google.android.play.core.review.ReviewInfo>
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
        launcher: () -> Unit,
        reviewManager: com.google.android.play.core.review.ReviewManager,
        callback: () -> Unit
    ) {
        context = activityReference
        source = reviewManager
        this.callback = callback
    }

    /**
     * Request completed, now launch the review flow.
     *
     * @param task task with completion info.
     */

    override fun onComplete(task: Task<com.google.android.play.core.review.ReviewInfo>) {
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

                @Suppress("UNCHECKED_CAST")
                val listener = callback as () -> Unit
                // Attached in both branches, so the callback runs after a skipped flow and after a
                // shown one.
                taskFlow.addOnCompleteListener {
                    Timber.d("launchGooglePlayRateReview() launchReviewFlow complete")
                    listener()
                }
            }
        }
    }
}
