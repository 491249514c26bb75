package app.onboarding

import app.onboarding.data.OnboardingFirstLaunchRepository
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.endAppStart
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/**
 * The flag MainActivity's start reads (isFirstLaunch: OnboardingLoginRoute while false, MainRoute once true),
 * as the app started from the manifest gives it through Koin.
 */
@RunWith(ManifestAppRunner::class)
class StartRouteFlagTest {

    @After
    fun tearDown() = endAppStart()

    @Test
    fun `a first launch starts at the onboarding and, once it has been shown, a later launch at the main route`() = runBlocking {
        val koin = GlobalContext.get()
        assertFalse(koin.get<OnboardingFirstLaunchRepository>().isFirstLaunch())
        koin.get<OnboardingFirstLaunchRepository>().setOnboardingShown()
        // A new instance over the same preferences file, as the next launch reads it.
        assertTrue(koin.get<OnboardingFirstLaunchRepository>().isFirstLaunch())
    }
}
