/*
 * Runs one of two queued callbacks chosen by kind. Kind 0 logs a fixed billing result through a
 * BillingClientWrapper and passes it, with a null list, to a SkuDetailsResponseListener. Every
 * other kind hides the onboarding splash view and resumes a suspended coroutine with Unit.
 */
package app.billing.result

import android.view.View
import coin.identifier.features.onboarding.ui.databinding.FragmentOnboardingLoginBinding
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * receiver and callback are untyped, so they must match kind or the casts below throw
 * ClassCastException.
 */
class BillingCallbackRunnable(@JvmField val kind: Int, @JvmField val receiver: Any, @JvmField val callback: Any) : Runnable {
    override fun run() {
        val arg: Any = callback
        val res: Any = receiver
        // Only 0 is checked, so any other value takes the splash branch.
        when (kind) {
            0 -> {
                // Logs the billing result and passes it to the listener
                val w: BillingClientWrapper = res as BillingClientWrapper
                val result = com.android.billingclient.api.zzcj.zzn
                w.logBillingResult(24, 8, result)
                (arg as com.android.billingclient.api.SkuDetailsResponseListener).onSkuDetailsResponse(result, null)
            }
            else -> {
                // Hides the splash animation and resumes the waiting coroutine
                val b: FragmentOnboardingLoginBinding = res as FragmentOnboardingLoginBinding
                val splashView: View = b.splashAnimationView
                splashView.visibility = 8
                (arg as Continuation<Unit>).resume(Unit)
            }
        }
    }
}
