// Stand-in for Google's UMP consent SDK (not served by the registry): a loaded consent form.
package com.google.android.ump

import android.app.Activity

interface ConsentForm {

    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }

    fun show(activity: Activity, listener: OnConsentFormDismissedListener)
}
