package coin.identifier.features.video.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.endAppStart
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import billing.connection.BillingConnection
import video.PlayerState

/** The video screen as the app opens it for an explore video: the route's fields come as the intent's extras. */
@RunWith(ManifestAppRunner::class)
class VideoActivityTest {

    @After
    fun tearDown() = endAppStart()

    @Test
    fun `an explore video opens the screen and sets up the YouTube player`() {
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoActivity::class.java)
            .putExtra("contentId", "insight-1")
            .putExtra("videoId", "dQw4w9WgXcQ")
        val activity = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()

        // The player waits for the network (handleNetworkEvents) before it loads its page.
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("dQw4w9WgXcQ", activity.viewModel.videoArgs.videoId)
        assertEquals(PlayerState.Loading, activity.viewModel.playerState.value)
        // The player's WebView got the IFrame player page; nothing is fetched from YouTube here.
        val webView = generateSequence(listOf<View>(activity.binding.youtubePlayerView)) { views ->
            views.filterIsInstance<ViewGroup>().flatMap { group -> (0 until group.childCount).map(group::getChildAt) }.ifEmpty { null }
        }.flatten().filterIsInstance<WebView>().single()
        val page = shadowOf(webView).lastLoadDataWithBaseURL
        assertNotNull(page)
        assertTrue(page.data, "YT.Player" in page.data)
    }

    @Test
    fun `a player that never starts shows one error dialog, also after the user leaves the app and returns`() {
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoActivity::class.java)
            .putExtra("contentId", "insight-1")
            .putExtra("videoId", "dQw4w9WgXcQ")
        // The device is online (the app registers its network watch when its main activity starts).
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        GlobalContext.get().get<BillingConnection>().register()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val controller = Robolectric.buildActivity(VideoActivity::class.java, intent).setup()
        // The player's page runs no script here: it never reports ready, and the screen gives up after 8 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertTrue(controller.get().viewModel.playerState.value is PlayerState.Error)
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })

        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idle()
        controller.start().resume()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
