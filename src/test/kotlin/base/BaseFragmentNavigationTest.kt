package base

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import androidx.navigation.toRoute
import app.dialog.ErrorDialogFragment
import app.navigation2.listenForResultCallback
import app.requestkey.RequestKeyHolder
import coin.identifier.core.ui.model.ErrorMessageUi
import java.net.UnknownHostException
import navigation.routes.DailyInsightRoute
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A view model's navigation command travels through its BaseFragment to the NavController. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseFragmentNavigationTest {

    class InsightViewModel : BaseViewModel()

    class InsightFragment : BaseFragment<InsightViewModel>(0) {
        override val viewModel = InsightViewModel()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context)
    }

    object PickedKey : RequestKeyHolder<String>("picked")

    private lateinit var activity: FragmentActivity
    private lateinit var host: NavHostFragment
    private lateinit var nav: NavController

    @Before
    fun startOnFirstInsight() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(coin.identifier.app.R.style.Theme_CoinID)
        activity = controller.setup().get()
        host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        nav = host.navController
        nav.graph = nav.createGraph(startDestination = DailyInsightRoute("first")) {
            fragment<InsightFragment, DailyInsightRoute>()
        }
        idle()
    }

    @Test
    fun routeAndBackCommandsMoveTheBackStack() {
        val first = currentScreen(host)
        first.viewModel.navigate(DailyInsightRoute("second"))
        idle()
        assertEquals("second", nav.currentBackStackEntry!!.toRoute<DailyInsightRoute>().contentId)
        assertNull(first.viewModel.commandQueue.commands.value)

        // The new screen's back press goes to its view model, whose Back pops it.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals("first", nav.currentBackStackEntry!!.toRoute<DailyInsightRoute>().contentId)
        assertEquals(first, currentScreen(host))
    }

    @Test
    fun aResultGoesBackToTheScreenThatListens() {
        val first = currentScreen(host)
        val statuses = mutableListOf<String>()
        first.listenForResultCallback(PickedKey) { statuses += it }
        first.viewModel.navigate(DailyInsightRoute("picker"))
        idle()

        currentScreen(host).viewModel.setFragmentResult(PickedKey, "1999")
        idle()
        assertEquals("first", nav.currentBackStackEntry!!.toRoute<DailyInsightRoute>().contentId)
        assertEquals(listOf("result_ok"), statuses)
    }

    @Test
    fun aFailedConnectionShowsTheNoInternetDialog() {
        val screen = currentScreen(host)
        screen.viewModel.showError(UnknownHostException("api.coins.example"))
        idle()

        val dialog = host.childFragmentManager.findFragmentByTag("ErrorDialogFragment") as ErrorDialogFragment
        assertEquals(ErrorMessageUi.NO_INTERNET_CONNECTION.name, dialog.requireArguments().getString("ErrorMessage"))
        assertTrue(dialog.requireDialog().isShowing)
        // Showing a dialog leaves the screen where it is.
        assertEquals("first", nav.currentBackStackEntry!!.toRoute<DailyInsightRoute>().contentId)
    }

    private fun currentScreen(host: NavHostFragment) =
        host.childFragmentManager.primaryNavigationFragment as InsightFragment

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
