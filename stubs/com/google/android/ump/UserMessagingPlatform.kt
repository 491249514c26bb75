// Stand-in for Google's User Messaging Platform (UMP) consent SDK, which the registry does not serve.
// There is no consent server here: a consent-information update judges the region from the request's debug geography,
// else from the device's locale (the EEA, the UK and Switzerland need consent). Elsewhere the status is NOT_REQUIRED, no
// form can be loaded and the privacy-options form is not required; there the consent and privacy-options forms are one
// plain dialog whose either answer gives the user's consent information (OBTAINED).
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

    /** No consent form exists outside a region that needs consent, so loading one fails there. */
    @JvmStatic
    fun loadConsentForm(
        context: Context,
        successListener: OnConsentFormLoadSuccessListener,
        failureListener: OnConsentFormLoadFailureListener,
    ) {
        if (LocalConsentInformation.regulated) return successListener.onConsentFormLoadSuccess(DialogConsentForm)
        failureListener.onConsentFormLoadFailure(
            FormError(FormError.ErrorCode.INVALID_OPERATION, "No available form can be built.")
        )
    }

    /** Ads may be requested once consent is not required, so nothing is shown and the listener gets no error. */
    @JvmStatic
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        if (LocalConsentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
            DialogConsentForm.show(activity, listener)
        } else if (LocalConsentInformation.canRequestAds()) {
            listener.onConsentFormDismissed(null)
        } else {
            listener.onConsentFormDismissed(
                FormError(FormError.ErrorCode.INVALID_OPERATION, "Consent information was not requested.")
            )
        }
    }

    /** Where the privacy-options form is not required, showing it is an invalid operation. */
    @JvmStatic
    fun showPrivacyOptionsForm(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        if (LocalConsentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            return DialogConsentForm.show(activity, listener)
        }
        listener.onConsentFormDismissed(
            FormError(FormError.ErrorCode.INVALID_OPERATION, "Privacy options form is not required.")
        )
    }

    /** The consent and privacy-options form: a dialog whose either answer is the user's consent information. */
    private object DialogConsentForm : ConsentForm {
        override fun show(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
            val answered = android.content.DialogInterface.OnClickListener { _, _ ->
                LocalConsentInformation.obtained()
                listener.onConsentFormDismissed(null)
            }
            activity.runOnUiThread {
                android.app.AlertDialog.Builder(activity).setTitle("Privacy options").setCancelable(false)
                    .setPositiveButton("Consent", answered).setNegativeButton("Do not consent", answered).show()
            }
        }
    }

    private object LocalConsentInformation : ConsentInformation {
        @Volatile
        private var status = ConsentInformation.ConsentStatus.UNKNOWN

        /** Whether the last update placed the device in a region that needs consent. */
        @Volatile
        var regulated = false

        fun obtained() {
            status = ConsentInformation.ConsentStatus.OBTAINED
        }

        override val consentStatus: Int get() = status

        override val privacyOptionsRequirementStatus: ConsentInformation.PrivacyOptionsRequirementStatus
            get() = when {
                status == ConsentInformation.ConsentStatus.UNKNOWN -> ConsentInformation.PrivacyOptionsRequirementStatus.UNKNOWN
                regulated -> ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
                else -> ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED
            }

        override fun canRequestAds(): Boolean =
            status == ConsentInformation.ConsentStatus.NOT_REQUIRED || status == ConsentInformation.ConsentStatus.OBTAINED

        override fun requestConsentInfoUpdate(
            activity: Activity,
            params: ConsentRequestParameters,
            successListener: ConsentInformation.OnConsentInfoUpdateSuccessListener,
            failureListener: ConsentInformation.OnConsentInfoUpdateFailureListener,
        ) {
            // Debug geographies: 1 the EEA, 3 a regulated US state; 2 and 4 elsewhere; 0 (none) the device's region.
            regulated = when (params.consentDebugSettings?.debugGeography ?: 0) {
                1, 3 -> true
                2, 4 -> false
                else -> activity.resources.configuration.locales[0].country in CONSENT_REGIONS
            }
            status = when {
                !regulated -> ConsentInformation.ConsentStatus.NOT_REQUIRED
                status == ConsentInformation.ConsentStatus.OBTAINED -> status
                else -> ConsentInformation.ConsentStatus.REQUIRED
            }
            successListener.onConsentInfoUpdateSuccess()
        }

        override fun reset() {
            status = ConsentInformation.ConsentStatus.UNKNOWN
            regulated = false
        }

        private val CONSENT_REGIONS = setOf("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH")
    }
}
