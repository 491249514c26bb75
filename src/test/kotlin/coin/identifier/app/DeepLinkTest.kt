package coin.identifier.app

import android.content.Intent
import android.net.Uri
import androidx.navigation.toRoute
import app.onboarding.data.OnboardingFirstLaunchRepository
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import content.update.ContentRepository
import repository.LangRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.koin.core.context.GlobalContext
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * Links opened from outside: the manifest's filters give them to MainActivity, which hands an events link to
 * DeepLinkUriHandler (the content it names opens over the main screen) and marks the gift notification's link as
 * coming from a push; each link is handled once (its data is cleared).
 */
@RunWith(ManifestAppRunner::class)
@Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class DeepLinkTest {
    private lateinit var backend: SignedInBackend

    @Before
    fun setUp() {
        backend = SignedInBackend()
        runBlocking {
            GlobalContext.get().get<OnboardingFirstLaunchRepository>().setOnboardingShown()
            // A later launch: the explore feed that the links name was synced before.
            GlobalContext.get().get<ContentRepository>().fetchContent(false, GlobalContext.get().get<LangRepository>().getLangFlow().value)
        }
    }

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    @Test
    fun `an events link opens the daily insight it names over the main screen`() {
        val insight = "insight-" + LocalDate.now(ZoneOffset.UTC)
        val screen = startFromManifest("https://deeplink-host.example/events/content/$insight")
        awaitScreen(screen.activity) { currentRoute(screen.activity) == "DailyInsightRoute" }
        assertEquals("MainRoute / DailyInsightRoute", screen.activity.navController.currentBackStack.value
            .mapNotNull { it.destination.label }.joinToString(" / "))
        assertNull(screen.activity.intent.data)
    }

    @Test
    fun `an official set link with an unknown id is dropped, and one with a known id opens its set`() {
        val screen = startFromManifest("https://deeplink-host.example/events/official-set/no-such-set")
        awaitScreen(screen.activity, 3_000) { currentRoute(screen.activity) != "MainRoute" }
        assertEquals("MainRoute", currentRoute(screen.activity))

        // MainActivity is singleTask: the next link comes to it through onNewIntent.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://deeplink-host.example/events/official-set/set-us-dollars"))
        ReflectionHelpers.callInstanceMethod<Unit>(screen.activity, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent::class.java, link))
        fun setName() = screen.activity.shownScreen()?.view?.findViewById<android.widget.TextView>(R.id.setNameText)?.text?.toString()
        awaitScreen(screen.activity) { !setName().isNullOrEmpty() }
        assertEquals("MainRoute / TalriFenRoute", screen.activity.navController.currentBackStack.value
            .mapNotNull { it.destination.label }.joinToString(" / "))
        assertEquals("Us dollars", setName())
        // The test ends once the set's coins show, so no request to the stand-in is cut off by its stop.
        fun setCoins() = screen.activity.shownScreen()?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.coinsList)?.adapter?.itemCount
        awaitScreen(screen.activity) { setCoins() == 3 }
        assertEquals(3, setCoins())
    }

    @Test
    fun `a subscription link opens the paywall with its event over the main screen`() {
        val screen = startFromManifest("https://deeplink-host.example/events/subscription/spring-sale")
        awaitScreen(screen.activity) { currentRoute(screen.activity) == "DynamicSubscriptionRoute" }
        assertTrue(screen.activity.shownScreen() is app.subscription.ui.DynamicSubscriptionFragment)
        assertEquals(paywall.PaywallEvent(SubscriptionSource.DEEP_LINK, "spring-sale"), screen.activity.navController.currentBackStackEntry!!.toRoute<paywall.PaywallEvent>())
    }

    @Test
    fun `the gift notification's link marks the start as coming from a push`() {
        val screen = startFromManifest("app://deeplink-host-android.example/notifications?type=gift")
        assertEquals("MainRoute", screen.route)
        assertTrue(screen.activity.mainViewModel.fromPush)
        assertNull(screen.activity.intent.data)
    }
}
