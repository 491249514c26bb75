package units

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import app.navigation.route.MeasurementUnitDialogRoute
import coin.identifier.features.account.ui.units.MeasureUnitsUi
import kotlinx.serialization.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import route.currency.UnitResultKey

/** The measure units dialog (job 15) opens with the stored units checked and hands the picked ones back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeasureUnitsDialogTest {

    @Serializable object SettingsRoute
    class SettingsScreen : Fragment()

    @Test
    fun `the units tapped go back as the dialog's result and close it`() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(coin.identifier.app.R.style.Theme_CoinID) }.setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val nav = host.navController
        nav.graph = nav.createGraph(startDestination = SettingsRoute) {
            fragment<SettingsScreen, SettingsRoute>()
            dialog<MeasureUnitsDialog, MeasurementUnitDialogRoute>()
        }
        idle()
        val picked = mutableListOf<Any?>()
        host.childFragmentManager.setFragmentResultListener(UnitResultKey.requestKey, host.childFragmentManager.primaryNavigationFragment!!) { _, result ->
            picked += result.getString("key_status") to result.getBundle("key_data_bundle")?.get("key_data_bundle")
        }

        nav.navigate(MeasurementUnitDialogRoute(isMetric = true))
        idle()
        val dialog = (host.childFragmentManager.fragments.single { it is MeasureUnitsDialog } as MeasureUnitsDialog).requireDialog() as AlertDialog
        assertEquals(listOf("Metric", "Imperial"), (0 until dialog.listView.count).map { dialog.listView.adapter.getItem(it).toString() })
        assertEquals(0, dialog.listView.checkedItemPosition)

        dialog.listView.performItemClick(null, 1, 1)
        idle()
        assertEquals(listOf("result_ok" to MeasureUnitsUi.IMPERIAL), picked)
        assertFalse(dialog.isShowing)
        assertEquals(SettingsRoute::class.qualifiedName, nav.currentDestination?.route?.substringBefore('?')?.substringBefore('/'))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
