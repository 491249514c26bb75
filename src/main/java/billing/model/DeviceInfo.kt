/*
 * Holds the device's OS version, brand and model, which default to values read from
 * android.os.Build.
 */
package billing.model

import android.os.Build

data class DeviceInfo(
    val osVersion: String = Build.VERSION.RELEASE,
    val brand: String = Build.BRAND,
    val model: String = Build.MODEL,
)
