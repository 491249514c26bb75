/*
 * Tests the preferred currency through the repository and interactor that Koin builds, with
 * exchange rates served by the test backend. A collector on the main dispatcher records each value
 * the interactor emits. The rates are then fetched and EUR is chosen inside runBlocking. Finally
 * the main looper is idled until the collector has seen EUR or 10 s pass.
 */
package coin.identifier.app

import android.os.Looper
import app.currency.PreferredCurrencyInteractor
import app.currency.repository.PreferredCurrencyRepository
import billing.model.PreferredCurrency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** The preferred currency as the app's graph builds its repository and interactor, rates from the stand-in backend. */
@RunWith(ManifestAppRunner::class)
class PreferredCurrencyTest {

    private val backend = SignedInBackend()
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    @Test
    fun `the chosen currency is stored and the interactor gives it with the backend's rate`() {
        val repository = koin.get<PreferredCurrencyRepository>()
        val interactor = koin.get<PreferredCurrencyInteractor>()
        var seen: PreferredCurrency? = null
        // Dispatchers.Main runs on the main looper here, so collected values arrive only while the
        // loop below idles it.
        val job = CoroutineScope(Dispatchers.Main).launch { interactor.observePreferredCurrency().collect { seen = it } }
        runBlocking {
            // Fetches the rates with the argument false; the 0.92 rate asserted below has to come
            // from this fetch.
            assertTrue(repository.checkCurrencyRatesNeedToUpdate(false).isSuccess)
            interactor.setPreferredCurrency("EUR")
        }
        val deadline = System.currentTimeMillis() + 10_000
        while (seen?.code != "EUR" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Cancels the collector so it does not outlive the test.
        job.cancel()
        assertEquals(PreferredCurrency("EUR", 0.92), seen)
        assertEquals(PreferredCurrency("EUR", 0.92), runBlocking { interactor.getPreferredCurrency() })
    }
}
