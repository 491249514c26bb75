// Stand-in for the Qonversion SDK (not served by the registry): the user-property keys.
package com.qonversion.android.sdk.dto.properties

enum class QUserPropertyKey {
    Email, Name, KochavaDeviceId, AppsFlyerUserId, AdjustAdId, CustomUserId, FacebookAttribution,
    FirebaseAppInstanceId, AppSetId, AdvertisingId, Custom
}
