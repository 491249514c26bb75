// Stand-in for Google's User Messaging Platform (UMP) consent SDK, which the registry does not serve.
// There is no consent server here: a consent-information update succeeds with the status of a region that needs no
// consent form (NOT_REQUIRED), no form can be loaded, and the privacy-options form is not required.
package com.google.android.ump

import android.app.Activity
import android.content.Context

object UserMessagingPlatform {

    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(consentForm: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(formError: FormError)
    }

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = LocalConsentInformation

    /** No consent form exists for a NOT_REQUIRED status, so loading one fails. */
    @JvmStatic
    fun loadConsentForm(
        context: Context,
        successListener: OnConsentFormLoadSuccessListener,
        failureListener: OnConsentFormLoadFailureListener,
    ) {
        failureListener.onConsentFormLoadFailure(
            FormError(FormError.ErrorCode.INVALID_OPERATION, "No available form can be built.")
        )
    }

    /** Ads may be requested once consent is not required, so nothing is shown and the listener gets no error. */
    @JvmStatic
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        if (LocalConsentInformation.canRequestAds()) {
            listener.onConsentFormDismissed(null)
        } else {
            listener.onConsentFormDismissed(
                FormError(FormError.ErrorCode.INVALID_OPERATION, "Consent information was not requested.")
            )
        }
    }

    /** The privacy-options form is not required here, so showing it is an invalid operation. */
    @JvmStatic
    fun showPrivacyOptionsForm(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        listener.onConsentFormDismissed(
            FormError(FormError.ErrorCode.INVALID_OPERATION, "Privacy options form is not required.")
        )
    }

    private object LocalConsentInformation : ConsentInformation {
        @Volatile
        private var status = ConsentInformation.ConsentStatus.UNKNOWN

        override val consentStatus: Int get() = status

        override val privacyOptionsRequirementStatus: ConsentInformation.PrivacyOptionsRequirementStatus
            get() = if (status == ConsentInformation.ConsentStatus.UNKNOWN) {
                ConsentInformation.PrivacyOptionsRequirementStatus.UNKNOWN
            } else {
                ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED
            }

        override fun canRequestAds(): Boolean =
            status == ConsentInformation.ConsentStatus.NOT_REQUIRED || status == ConsentInformation.ConsentStatus.OBTAINED

        override fun requestConsentInfoUpdate(
            activity: Activity,
            params: ConsentRequestParameters,
            successListener: ConsentInformation.OnConsentInfoUpdateSuccessListener,
            failureListener: ConsentInformation.OnConsentInfoUpdateFailureListener,
        ) {
            status = ConsentInformation.ConsentStatus.NOT_REQUIRED
            successListener.onConsentInfoUpdateSuccess()
        }

        override fun reset() {
            status = ConsentInformation.ConsentStatus.UNKNOWN
        }
    }
}
