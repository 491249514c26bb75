/*
 * Checks the consent manager as Robolectric runs it. A consent info update succeeds and reports
 * NOT_REQUIRED, and loading and showing the form afterwards also succeeds. Loading the form
 * directly fails and leaves no form to show. JUnit makes a new instance per test, so each test
 * gets its own activity and manager.
 */
package app.auth

import android.app.Activity
import android.app.Application
import coin.identifier.core.utils.managers.IGoogleUmpManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Consent: the app asks for the user's consent status and shows a consent form only once one is loaded. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GoogleUmpManagerTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The same activity is passed to the constructor and to every call that takes one.
     */
    private val manager = GoogleUmpManager(activity)

    @Test
    fun consentStatusIsKnownAfterTheUpdate() = runBlocking {
        assertTrue(manager.requestConsentInfoUpdate(activity, null).isSuccess)
        assertEquals(IGoogleUmpManager.ConsentStatus.NOT_REQUIRED, manager.consentStatus)
        assertTrue(manager.loadAndShowConsentFormIfRequired(activity).isSuccess)
    }

    @Test
    fun aFormThatDidNotLoadIsNeverShown() = runBlocking {
        val load = manager.loadConsentForm()
        assertTrue(load.isFailure)
        // Only the message's prefix is checked, so text after it can change without failing the
        // test.
        assertTrue(load.exceptionOrNull()!!.message!!.startsWith("code: 3 (INVALID_OPERATION)"))
        assertFalse(manager.isConsentFormLoaded)
        // Showing with no loaded form is expected to come back as a failed result holding
        // IllegalStateException.
        assertTrue(manager.showConsentForm(activity).exceptionOrNull() is IllegalStateException)
    }
}
