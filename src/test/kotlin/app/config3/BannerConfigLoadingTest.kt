/*
 * Loads the banner config through ConfigLoadingCoroutine over ConfigRepositoryImpl, which reports
 * problems to a CallbackListener. The first test runs against SignedInBackend. For each paywall
 * event, it finds the one banner listing that event, fetches the banner's page and checks for the
 * InjectDataInterface marker, expecting nothing reported. The second test serves its own
 * HttpServer, first with an empty JSON array and then with 404 for every path. It expects null
 * from both loads and one report per load, in order.
 */
package app.config3

import android.os.Parcel
import app.callback.CallbackListener
import app.errors.CoreErrors
import app.network.BackendHost
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.SignedInBackend
import coin.identifier.app.endAppStart
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL

/**
 * The HTML banner engine's first step (HTML paywall): its config loader reads sn.json from the stand-in
 * server, where every event the HTML paywall asks for has a banner page; an empty or missing config loads nothing.
 */
@RunWith(ManifestAppRunner::class)
class BannerConfigLoadingTest {

    /**
     * Starts with the test instance; tearDown stops it and then calls endAppStart.
     */
    private val backend = SignedInBackend()
    /**
     * Each listener callback appends one line here, and the tests read the lines by index, so
     * their order matters.
     */
    private val reported = mutableListOf<String>()
    /**
     * onFailure records the details text and onData records the error, each under its own prefix;
     * onNotify and the Parcelable members do nothing.
     */
    private val listener = object : CallbackListener {
        override fun onFailure(exception: Exception, message: String, details: String?) { reported += "failure: $details" }
        override fun onData(requestId: String, data: CoreErrors) { reported += "error: $data" }
        override fun onNotify(requestIdName: String, failureMessage: String) {}
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {}
    }

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    @Test
    fun theConfigGivesEachPaywallEventABannerPage() = runBlocking {
        // The !! fails the test if the config loads as null.
        val config = ConfigLoadingCoroutine(ConfigRepositoryImpl(listener)).invoke()!!
        val paywallEvents = listOf(
            "launch_banner", "tap_banner", "onboarding_banner", "limit_identification_banner", "limit_collection_banner",
            "limit_coins_banner", "official_sets_banner", "show_chatbot_banner", "special_offer",
        )
        for (event in paywallEvents) {
            // single fails if no banner, or more than one, lists the event.
            val banner = config.single { event in it.meta.events }.meta
            // The page address is built by BackendHost.url from the banner's only URL; single
            // requires that exactly one URL is present.
            val page = URL(BackendHost.url(banner.urls!!.single())).openConnection() as HttpURLConnection
            assertEquals(event, 200, page.responseCode)
            assertTrue(event, page.inputStream.reader().readText().contains("InjectDataInterface"))
        }
        // Nothing may reach the listener on the successful path.
        assertEquals(emptyList<String>(), reported)
    }

    @Test
    fun anEmptyOrMissingConfigLoadsNothing() = runBlocking {
        // The handler thread reads this flag; setting it to true turns the sn.json reply into a
        // 404.
        var missing = false
        // Port 0 lets the JDK server bind any free port, which is read back later from
        // server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val empty = "[]".toByteArray()
            if (ex.requestURI.path.endsWith("/sn.json") && !missing) {
                // Sends the empty JSON array with its exact length as the content length.
                ex.sendResponseHeaders(200, empty.size.toLong()); ex.responseBody.use { it.write(empty) }
            } else {
                // A length of -1 tells the JDK server that the response has no body.
                ex.sendResponseHeaders(404, -1); ex.close()
            }
        }
        server.start()
        try {
            // Points BackendHost at this local server for both loads.
            System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:${server.address.port}")
            assertNull(ConfigLoadingCoroutine(ConfigRepositoryImpl(listener)).invoke())
            missing = true
            assertNull(ConfigLoadingCoroutine(ConfigRepositoryImpl(listener)).invoke())
            // The empty array is reported through onData as CoreErrors.ConfigEmpty, and the 404
            // then through onFailure, in that order.
            assertEquals("error: ${CoreErrors.ConfigEmpty}", reported[0])
            assertTrue(reported[1], reported[1].startsWith("failure: Config is not found"))
        } finally {
            server.stop(0)
        }
    }
}
