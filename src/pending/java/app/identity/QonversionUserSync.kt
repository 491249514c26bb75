package app.identity

import app.logging.Logger
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.dto.properties.QUserPropertyKey

class QonversionUserSync : CoinRepository {

    override fun setUserId(userId: String) {
        Logger.debug("setUserId: $userId")
        // Sends the id only as the CustomUserId property on the shared Qonversion instance.
        Qonversion.sharedInstance.setUserProperty(QUserPropertyKey.CustomUserId, userId)
    }

    override fun syncPurchases() {
        Logger.debug("syncPurchases")
        Qonversion.sharedInstance.syncPurchases()
    }
}
