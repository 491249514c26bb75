/*
 * Receives the Play Billing connection callbacks for GoogleBillingService and reports each outcome
 * through its billingListener. A disconnect or a non-OK setup result reports false with an
 * exception. A successful setup reports true and then launches queryBillingInfo in the service's
 * scope.
 */
package billing2

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.launch

class BillingSetupListener(val billingService: GoogleBillingService) : BillingClientStateListener {

    /**
     * Only reports the lost connection; no reconnect is started here.
     */
    override fun onBillingServiceDisconnected() {
        billingService.log("startConnection: onBillingServiceDisconnected")
        val exception = GoogleBillingService.InvalidSignatureException("Billing disconnected")
        billingService.billingListener.onConnectionStateChanged(false, exception)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        billingService.log("startConnection: onBillingSetupFinished")
        val isSuccessful = billingResult.responseCode == BillingResponseCode.OK
        val eventListener = billingService.billingListener
        if (isSuccessful) {
            billingService.log("onBillingSetupFinished: OK ${billingResult.responseCode}")
            eventListener.onConnectionStateChanged(true, null)
            // Querying runs as a coroutine so the callback returns at once; listeners learn of the
            // connection before product details and purchases are loaded.
            billingService.scope.launch {
                billingService.queryBillingInfo()
            }
        } else {
            eventListener.onConnectionStateChanged(false,
                GoogleBillingService.InvalidSignatureException("onBillingSetupFinished Billing unavailable: ${billingResult.responseCode}"))
        }
    }
}
