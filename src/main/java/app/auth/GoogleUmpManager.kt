/*
 * Wraps the Google User Messaging Platform callback APIs as suspend functions that each return
 * Result<Unit>. Each operation suspends with suspendCoroutine and hands the continuation to small
 * listener objects, which resume it with success or with a ConsentException built from the UMP
 * FormError, for example code 2 giving "code: 2 (INTERNET_ERROR), message". The loaded form lives
 * in the public consentForm field, which the dismissal callbacks reset to null, so showConsentForm
 * works only while a form is stored. The status properties read the SDK's ConsentInformation on
 * every access, so they reflect the last completed requestConsentInfoUpdate.
 */
package app.auth

import android.app.Activity
import android.content.Context
import timber.log.Timber
import coin.identifier.core.utils.managers.IGoogleUmpManager
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.suspendCoroutine
import kotlin.time.measureTimedValue

/**
 * Manager class responsible for handling Google User Messaging Platform (UMP) functionality.
 *
 * This class manages user consent for advertising and provides methods to:
 * - Load and show consent forms
 * - Handle privacy options forms
 * - Report the current consent status
 *
 * @property context The application context required for UMP operations
 */
class GoogleUmpManager(private val context: Context) : IGoogleUmpManager {
    /**
     * It is public so the callbacks can write it; FormShowCallback and FormDismissCallback set it
     * to null on every dismissal, so a stored form is shown at most once before it must be
     * assigned again.
     */
    var consentForm: ConsentForm? = null
    private val consentInformation = UserMessagingPlatform.getConsentInformation(context)

    override val isPrivacyOptionsRequired: Boolean
        get() = consentInformation.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    /**
     * Exception class for UMP-related consent errors
     *
     * @param errorCode The UMP error code
     * @param message Detailed error message
     */
    class ConsentException(errorCode: Int, message: String) :
        Exception(
            "code: $errorCode (${
                when (errorCode) {
                    1 -> "INTERNAL_ERROR"
                    2 -> "INTERNET_ERROR"
                    3 -> "INVALID_OPERATION"
                    4 -> "TIME_OUT"
                    else -> "UNKNOWN"
                }
            }), $message"
        )

    /**
     * Requests an update of the user's consent information from UMP
     *
     * @param activity The activity context required for UMP operations
     */
    override suspend fun requestConsentInfoUpdate(
        activity: Activity,
        testDeviceHashedIds: IGoogleUmpManager.DebugParams?
    ): Result<Unit> {
        /**
         * Debug settings are built only when debug params are passed: every listed hashed device
         * id is registered and a fixed debug geography is forced. Otherwise null is handed to the
         * request builder.
         */
        val debugSettings = if (testDeviceHashedIds != null) {
            ConsentDebugSettings.Builder(context).apply {
                testDeviceHashedIds.testDeviceHashedIds.forEach { addTestDeviceHashedId(it) }
                setDebugGeography(4)
            }.build()
        } else {
            null
        }

        val params: ConsentRequestParameters = ConsentRequestParameters.Builder().apply {
            setConsentDebugSettings(debugSettings)
        }.build()
        /**
         * Timber.tag applies only to the next log call on the same thread, which is why it is
         * repeated before every Timber.d in this class.
         */
        Timber.tag("GoogleUmpManager")
        Timber.d("requestConsentInfoUpdate: start debugParams=$testDeviceHashedIds")

        /**
         * The measured time covers the whole suspension until a listener resumes. The success
         * listener receives the manager and the continuation, and the failure listener the same
         * continuation; resuming it a second time would throw.
         */
        val (result, elapsed) = measureTimedValue {
            suspendCoroutine<Result<Unit>> { continuation ->
                consentInformation.requestConsentInfoUpdate(
                    activity,
                    params,
                    ConsentInfoUpdateListener(this, continuation),
                    ConsentInfoUpdateListener2(continuation),
                )
            }
        }

        Timber.tag("GoogleUmpManager")
        /**
         * consentStatus and isPrivacyOptionsRequired are read after the request has completed, so
         * this line logs the values left by this update.
         */
        Timber.d(
            """
            requestConsentInfoUpdate: Success=${result.isSuccess} error=${result.exceptionOrNull()} (${elapsed.inWholeMilliseconds}ms)
            consentStatus=$consentStatus 
            isPrivacyOptionsRequired=$isPrivacyOptionsRequired 
            """.trimIndent()
        )
        return result
    }


    override suspend fun showConsentForm(activity: Activity): Result<Unit> {
        Timber.tag("GoogleUmpManager")
        Timber.d("showConsentForm: start")

        // Without a stored form this returns a failure at once, without suspending or showing
        // anything.
        val form = consentForm
            ?: return Result.failure(IllegalStateException("Consent form not loaded"))

        // Completes only when the form is dismissed, because FormShowCallback resumes from the
        // dismissal listener after clearing consentForm.
        return suspendCoroutine<Result<Unit>> { continuation ->
            form.show(activity, FormShowCallback(this, continuation))
        }.also {
            Timber.tag("GoogleUmpManager")
            Timber.d("showConsentForm: Success=${it.isSuccess} error=${it.exceptionOrNull()}")
        }
    }

    override val isConsentFormLoaded: Boolean
        get() = consentForm != null


    /**
     * This does not use consentForm, and PrivacyFormCallback leaves that field untouched, so a
     * loaded consent form survives this call.
     */
    override suspend fun showPrivacyOptionsForm(activity: Activity): Result<Unit> =
        suspendCoroutine<Result<Unit>> { continuation ->
            Timber.tag("GoogleUmpManager")
            Timber.d("showPrivacyOptionsForm: start")

            UserMessagingPlatform.showPrivacyOptionsForm(activity, PrivacyFormCallback(continuation))
        }.also {
            Timber.tag("GoogleUmpManager")
            Timber.d("showPrivacyOptionsForm: Success=${it.isSuccess} error=${it.exceptionOrNull()}")
        }

    /**
     * Convenience method that loads and shows the consent form in sequence
     *
     * @param activity The activity context required for UMP operations
     */
    override suspend fun loadAndShowConsentFormIfRequired(activity: Activity): Result<Unit> =
        suspendCoroutine<Result<Unit>> { continuation ->
            Timber.tag("GoogleUmpManager")
            Timber.d("loadAndShowConsentFormIfRequired: start")

            val onConsentFormDismissedListener = FormDismissCallback(this, continuation)

            // Consent information is read through the activity here. If ads can already be
            // requested, the callback is invoked directly with no error, which resumes with
            // success and also sets consentForm to null. The return then skips the SDK call, so
            // the continuation is resumed only once.
            if (UserMessagingPlatform.getConsentInformation(activity).canRequestAds()) {
                onConsentFormDismissedListener.onConsentFormDismissed(null)
                return@suspendCoroutine
            }

            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, onConsentFormDismissedListener)
        }.also {
            Timber.tag("GoogleUmpManager")
            Timber.d("loadAndShowConsentFormIfRequired: Success=${it.isSuccess} error=${it.exceptionOrNull()}")
        }

    /**
     * Loads the consent form from UMP
     */
    override suspend fun loadConsentForm(): Result<Unit> {
        Timber.tag("GoogleUmpManager")
        Timber.d("loadConsentForm: start")

        // Loads with the stored application context rather than an activity.
        // ConsentFormLoadListener2 handles failure, and the other listener receives the manager
        // and the continuation.
        val (result, elapsed) = measureTimedValue {
            suspendCoroutine<Result<Unit>> { continuation ->
                UserMessagingPlatform.loadConsentForm(
                    context,
                    ConsentFormLoadListener(this, continuation),
                    ConsentFormLoadListener2(continuation)
                )
            }
        }

        Timber.tag("GoogleUmpManager")
        Timber.d("loadConsentForm: Success=${result.isSuccess} error=${result.exceptionOrNull()} (${elapsed.inWholeMilliseconds}ms)")
        return result
    }

    override val consentStatus: IGoogleUmpManager.ConsentStatus
        get() = when (consentInformation.consentStatus) {
            ConsentInformation.ConsentStatus.OBTAINED -> IGoogleUmpManager.ConsentStatus.OBTAINED
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> IGoogleUmpManager.ConsentStatus.NOT_REQUIRED
            ConsentInformation.ConsentStatus.REQUIRED -> IGoogleUmpManager.ConsentStatus.REQUIRED
            else -> IGoogleUmpManager.ConsentStatus.UNKNOWN
        }
}
