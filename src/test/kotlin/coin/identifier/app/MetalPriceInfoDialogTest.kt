package coin.identifier.app

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import dialog.metalpriceinfo.SolneVexInfoDialog
import mainroutes.MetalPriceInfoDialogRoute
import navigation.routes.DailyInsightRoute
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The metal prices' info sheet opens through its route as the app's nav graph declares it. */
@RunWith(ManifestAppRunner::class)
class MetalPriceInfoDialogTest {

    /** The screen the sheet is opened from (the home tab is not this test's). */
    class StartStandIn : Fragment()

    @After
    fun tearDown() = endAppStart()

    @Test
    fun `the metal price info route shows the info sheet`() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_CoinID)
        val activity = controller.setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val nav = host.navController
        nav.graph = nav.createGraph(startDestination = DailyInsightRoute("home")) {
            fragment<StartStandIn, DailyInsightRoute>()
            dialog<SolneVexInfoDialog, MetalPriceInfoDialogRoute>()
        }
        nav.navigate(MetalPriceInfoDialogRoute)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(nav.currentDestination!!.hasRoute(MetalPriceInfoDialogRoute::class))
        val sheet = host.childFragmentManager.fragments.filterIsInstance<SolneVexInfoDialog>().single()
        assertTrue(sheet.dialog!!.isShowing)
    }
}
