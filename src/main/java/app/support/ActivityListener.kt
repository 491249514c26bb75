package app.support

import android.app.Activity

/**
 * Told which activity is in front: set when it starts, cleared when it stops. ActivityHolder keeps it for
 * the billing.ActivityProvider readers.
 */
interface ActivityListener {
    fun setActivity(activity: Activity)

    fun clearActivity()
}
