/*
 * Holds the current Activity through a weak reference, so it can still be garbage collected;
 * getActivity yields null once cleared or collected.
 */
package app.support

import android.app.Activity
import billing.ActivityProvider
import java.lang.ref.WeakReference

class ActivityHolder : ActivityListener, ActivityProvider {

    private var activityRef: WeakReference<Activity>? = null

    override fun getActivity(): Activity? = activityRef?.get()

    override fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    override fun clearActivity() {
        activityRef?.clear()
    }
}
