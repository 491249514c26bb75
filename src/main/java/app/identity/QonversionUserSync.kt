/*
 * Passes user identity and purchase syncing to the shared Qonversion instance, logging each call
 * before forwarding it.
 */
package app.identity

import timber.log.Timber
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.dto.properties.QUserPropertyKey

class QonversionUserSync : CoinRepository {

    override fun setUserId(userId: String) {
        Timber.d("setUserId: $userId")
        Qonversion.shared.setUserProperty(QUserPropertyKey.CustomUserId, userId)
    }

    override fun syncPurchases() {
        Timber.d("syncPurchases")
        Qonversion.shared.syncPurchases()
    }
}
