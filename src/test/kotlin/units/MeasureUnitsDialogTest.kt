/*
 * Opens the main screen, navigates to the measurement unit dialog with metric preselected, taps
 * the second row and checks that exactly one result reaches the listener and that the dialog
 * closes. Every wait goes through idle(), which runs the queued main-looper tasks.
 */
package units

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import app.navigation.route.MeasurementUnitDialogRoute
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.R
import coin.identifier.app.SignedInBackend
import coin.identifier.app.StoreWithoutUpdate
import coin.identifier.app.endAppStart
import coin.identifier.app.startMain
import coin.identifier.features.account.ui.units.MeasureUnitsUi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import route.currency.UnitResultKey

/** The measure units dialog on MainActivity's graph opens with the stored units checked and hands the picked ones back. */
@RunWith(ManifestAppRunner::class)
@Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class MeasureUnitsDialogTest {

    private val backend = SignedInBackend()

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    @Test
    fun `the units tapped go back as the dialog's result and close it`() {
        val activity = startMain()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        val nav = activity.navController
        val picked = mutableListOf<Any?>()
        // The listener runs on the nav host's child manager, tied to the current primary fragment.
        // It records the status string paired with the value stored under key_data_bundle inside
        // the bundle of that same name.
        host.childFragmentManager.setFragmentResultListener(UnitResultKey.requestKey, host.childFragmentManager.primaryNavigationFragment!!) { _, result ->
            picked += result.getString("key_status") to result.getBundle("key_data_bundle")?.get("key_data_bundle")
        }

        nav.navigate(MeasurementUnitDialogRoute(isMetric = true))
        // Navigation and showing the dialog are posted to the main looper, so they only take
        // effect once it is drained.
        idle()
        val dialog = (host.childFragmentManager.fragments.single { it is MeasureUnitsDialog } as MeasureUnitsDialog).requireDialog() as AlertDialog
        assertEquals(listOf("Metric", "Imperial"), (0 until dialog.listView.count).map { dialog.listView.adapter.getItem(it).toString() })
        // isMetric = true maps to row 0, "Metric".
        assertEquals(0, dialog.listView.checkedItemPosition)

        // Clicks position 1 (id 1), "Imperial"; the view argument may be null.
        dialog.listView.performItemClick(null, 1, 1)
        idle()
        assertEquals(listOf("result_ok" to MeasureUnitsUi.IMPERIAL), picked)
        assertFalse(dialog.isShowing)
        // The dialog was popped, so the graph is back on its start screen.
        assertEquals("MainRoute", nav.currentDestination?.label)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
