/*
 * Exercises the grade picker sheet and the collection picker sheet, checking what each hands back
 * to the screen that opened it. Before each test the app starts on MainActivity. Listeners on the
 * NavHostFragment's child fragment manager then collect every result those sheets post into
 * results. Tests open sheets by navigating typed routes, wait with awaitMain, and tap rows with
 * tapRow, which lays the list out first. The collection test also stores coins and collections
 * through Koin repositories to reach the free plan's limits, then reads the paywall route from the
 * back stack.
 */
package coin.identifier.app

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.toRoute
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.coin.model.CoinCollectionState
import app.coin.model.CoinInCollectionUserData
import app.collection.CoinCollectionSelectionBottomSheetDialogFragment
import app.collection.CoinCollectionSelectionResult
import app.collection.CollectionSelectionResultKey
import app.dialog2.TextInputDialogFragment
import coin.grade.CoinGradeSelectionBottomSheetFragment
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import grade.GradeResult
import h6.CoinCollectionsRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import paywall.PaywallEvent
import repository.CoinInCollectionRepository
import routes.CoinCollectionNameDialogRoute
import routes.CoinCollectionSelectionDialogRoute
import routes.CoinGradeSelectionRoute

/** A coin in a collection: the grade sheet and the collection selection sheet (with a new collection and the free plan's limits). */
@RunWith(ManifestAppRunner::class)
@org.robolectric.annotation.Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class CoinGradeAndCollectionSheetsTest {

    private val backend = SignedInBackend()
    private val koin get() = GlobalContext.get()
    private lateinit var host: NavHostFragment
    private lateinit var nav: NavController
    /**
     * Every result either listener receives, in arrival order, taken from the nested data bundle;
     * an entry is null if that bundle lacks the value.
     */
    private val results = mutableListOf<Any?>()

    /** The sheets open on MainActivity's graph over the main screen, started from the launcher. */
    @Before
    fun showSheetsOnANavHost() {
        val activity = startMain()
        host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        nav = activity.navController
        // The coin-in-collection screen's listeners: the grade and the chosen collection.
        for (key in listOf(GradeResult.key, CollectionSelectionResultKey.INSTANCE.requestKey)) {
            // With the activity as lifecycle owner, results are delivered while it is at least
            // started, and the listener is removed when the activity is destroyed.
            host.childFragmentManager.setFragmentResultListener(key, activity) { _, bundle: Bundle ->
                @Suppress("DEPRECATION")
                results += bundle.getBundle("key_data_bundle")?.get("key_data_bundle")
            }
        }
        // Draining the looper lets the main screen settle before a test navigates.
        idle()
    }

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun awaitMain(done: () -> Boolean) {
        // Polls for up to 10,000 ms of wall-clock time, draining the looper between checks; the
        // final assertTrue fails the test if done() is still false at the deadline.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            idle()
            // The short sleep gives work on other threads time to progress between polls.
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    /**
     * The newest bottom sheet among the host's child fragments; last() throws if none is attached,
     * and a sheet that is being dismissed still counts.
     */
    private fun sheet(): View = host.childFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>().last().requireView()

    /**
     * Gathers the text of every TextView under a view, depth first; any other leaf view adds
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> view.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }

    /**
     * Descends through the first child whose texts contain the text until it reaches the TextView;
     * first() throws if no child matches, and a leaf that does not match fails the cast.
     */
    private fun View.textView(text: String): View = when {
        this is TextView && this.text.contains(text) -> this
        else -> (this as ViewGroup).children.first { texts(it).any { t -> t.contains(text) } }.textView(text)
    }

    /**
     * An exact 1080 by 6000 px measure and layout, so rows get bound even though no window layout
     * takes place.
     */
    private fun RecyclerView.layoutTall() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
    }

    /** Taps the row of [list] that shows [text]. */
    private fun tapRow(list: RecyclerView, text: String) {
        // Waits for rows first, since an empty list has no last position to scroll to (itemCount -
        // 1 would be -1).
        awaitMain { (list.adapter?.itemCount ?: 0) > 0 }
        // The sheet's window is not laid out while the main looper's clock stands: the list is laid out tall enough for every row.
        // The row may lie past the list's end: the list scrolls to its end until the row is shown.
        awaitMain {
            list.layoutTall()
            // When no bound row matches, the list jumps to its last position and is laid out
            // again, which binds the rows near its end.
            if (list.children.none { row -> texts(row).any { it.contains(text) } }) list.scrollToPosition(list.adapter!!.itemCount - 1).also { list.layoutTall() }
            list.children.any { row -> texts(row).any { it.contains(text) } }
        }
        // The row's text itself takes the tap (a grade's check box, a collection's name).
        list.children.first { row -> texts(row).any { it.contains(text) } }.textView(text).performClick()
        idle()
    }

    @Test
    fun `a grade is picked on the sheet and handed back as its level code and grade`() {
        nav.navigate(CoinGradeSelectionRoute("VF-25"))
        idle()
        val confirm = sheet().findViewById<TextView>(R.id.confirmButton)
        // The label comes from the preselected code, VF-25 read as Very Fine - 25, so this wait
        // also shows that the route argument reached the sheet.
        awaitMain { confirm.text == "Very Fine - 25" }
        // Another level: its highest grade is taken.
        tapRow(sheet().findViewById(R.id.optionList), "Mint State")
        awaitMain { confirm.text == "Mint State - 70" }
        confirm.performClick()
        idle()
        // The result is the grade's code string, so one confirm leaves exactly MS-70 in the list.
        assertEquals(listOf<Any?>("MS-70"), results)
        // Ungraded is handed back as its code alone.
        nav.navigate(CoinGradeSelectionRoute(null))
        idle()
        tapRow(sheet().findViewById(R.id.optionList), "Ungraded")
        sheet().findViewById<TextView>(R.id.confirmButton).performClick()
        idle()
        // last() is used because the list still holds MS-70 from the first pick.
        assertEquals("NG", results.last())
    }

    @Test
    fun `a new collection is created from the sheet and chosen, and past the free plan's limits the paywall opens`() {
        val repository = koin.get<CoinCollectionsRepository>()
        nav.navigate(CoinCollectionSelectionDialogRoute())
        idle()
        // The action button asks for a new collection; the name dialog arrives through navigation,
        // hence the wait on the last fragment.
        sheet().findViewById<View>(R.id.actionButton).performClick()
        awaitMain { host.childFragmentManager.fragments.last() is TextInputDialogFragment }
        val nameDialog = host.childFragmentManager.fragments.last() as TextInputDialogFragment
        nameDialog.getBinding().textInput.setText("Roman coins")
        (nameDialog.requireDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Creating the collection also selects it, which posts one result to the listener.
        awaitMain { results.isNotEmpty() }
        // The new collection is the only user collection, so single() fails if it was stored
        // twice.
        val roman = runBlocking { repository.loadCollections() }.filterIsInstance<CoinCollectionState.User>().single()
        assertEquals("Roman coins", roman.name)
        // isNew = true marks a collection created from the sheet, as opposed to one picked from
        // the existing list.
        assertEquals(CoinCollectionSelectionResult(roman.localId, isNew = true), results.single())

        // A free user: 3 coins in the collections and 3 collections are the default limits.
        val noUserData = CoinInCollectionUserData(null, null, null, null, null, null, null)
        runBlocking {
            // Three adds of the same catalogue coin, each with empty user data and no photos, fill
            // the free plan's coin limit.
            repeat(3) { koin.get<CoinInCollectionRepository>().addCoinToCollection(roman.localId, "us-morgan-dollar-1921", 0, null, null, null, noUserData, emptyList()) }
        }
        nav.navigate(CoinCollectionSelectionDialogRoute())
        idle()
        // Picking a collection while at the coin limit opens the paywall instead of posting a
        // result.
        tapRow(sheet().findViewById(R.id.itemList), "Roman coins")
        awaitMain { nav.currentDestination?.hasRoute(PaywallEvent::class) == true }
        // toRoute rebuilds the typed route from the back stack entry, so its source shows which
        // limit was reached.
        assertEquals(PaywallEvent(SubscriptionSource.ADD_COIN_TO_COLLECTION_LIMIT, null), nav.currentBackStackEntry!!.toRoute<PaywallEvent>())
        // The paywall took the sheet's place.
        nav.popBackStack()
        // Two more collections next to Roman coins make three, the collection limit, so asking for
        // a new one now opens the paywall.
        runBlocking { repeat(2) { repository.createCollection("Collection $it") } }
        nav.navigate(CoinCollectionSelectionDialogRoute())
        idle()
        sheet().findViewById<View>(R.id.actionButton).performClick()
        awaitMain { nav.currentDestination?.hasRoute(PaywallEvent::class) == true }
        assertEquals(PaywallEvent(SubscriptionSource.ADD_COLLECTION_LIMIT, null), nav.currentBackStackEntry!!.toRoute<PaywallEvent>())
    }
}
