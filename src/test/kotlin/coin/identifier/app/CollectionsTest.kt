/*
 * Drives MainActivity's collection screens under Robolectric on a tall phone configuration,
 * against a SignedInBackend made for each test. The @Before step opens the My coins tab. Tests
 * then act through real views (clicks, a synthesized swipe), through routes pushed onto the
 * activity's NavController, or directly on a CoinCollectionViewModel built from Koin with a
 * SavedStateHandle. Sheet and dialog answers reach the test through fragment-result listeners
 * registered by listen, which append to results for removeLast to consume. Every wait goes through
 * awaitMain, and outcomes are checked in the UI, in Room, and on the server after the upload work.
 */
package coin.identifier.app

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import android.view.View
import androidx.core.view.children
import androidx.navigation.toRoute
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.recyclerview.widget.RecyclerView
import app.coins.collections.MyCoinsCollectionsTabFragment
import app.main.callbacks.MainFragment
import app.identification.ui.CoinIdentificationResultFragment
import route.identification.CoinIdentificationResultRoute
import app.subscription.ui.DynamicSubscriptionFragment
import coin.identifier.app.view.activity.main.MainActivity
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabFragment
import routes.CoinCollectionRoute
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.addcoin.AddCoinOptionResult
import app.addcoin.AddCoinSourceOptionsFragment
import app.chatbot.RemoteApiManager
import app.coin.model.CoinCollectionState
import app.coin.model.CoinInCollectionUserData
import app.coins.collections.newCollectionNameCoroutine
import app.dialog2.TextInputDialogFragment
import app.navigation3.NavigationCommand
import coin.collection.ui.CoinCollectionFragment
import coin.collection.ui.CoinCollectionViewModel
import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import coin.identifier.core.navigation.route.search.SearchCoinSource
import android.os.SystemClock
import android.view.MotionEvent
import java.time.Duration
import navigation.route.CoinInfoRoute
import route.identification.CaptureCoinsRoute
import searchroutes.SearchCoinsRoute
import coin.collection.ui.CoinsMovedMessage
import coin.identifier.features.collections.ui.view.UserCollectionCardView
import com.google.android.material.appbar.CollapsingToolbarLayout
import coin.collection.ui.CoinsRemovedMessage
import coin.collection.ui.CollectionOptionResultListener
import coin.identifier.core.navigation.route.collections.CoinCollectionType
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.collections.ui.collection.addcoin.AddCoinSourceOption
import coin.identifier.features.collections.ui.collection.options.CoinCollectionOption
import collection.options.CollectionOptionsFragment
import collectionroutes.AddCoinOptionsDialogRoute
import h6.CoinCollectionsRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import paywall.PaywallEvent
import repository.CoinInCollectionRepository
import routes.CoinCollectionNameDialogRoute
import routes.CoinCollectionOptionsDialogRoute
import routes.CoinCollectionSelectionDialogRoute
import routes.FragmentResultKeys
import storage.toKotlinResult

/** Collections on MainActivity's graph: the tab, a collection's view model, the name, options and add-coin sheets, over Room and the stand-in server. */
@RunWith(ManifestAppRunner::class)
@Config(qualifiers = "w411dp-h1400dp", shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"]) // a phone tall enough to show the tab's status board and its collections at once
class CollectionsTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own backend, stopped in
     * tearDown.
     */
    private val backend = SignedInBackend()
    private val koin get() = GlobalContext.get()
    private val repository get() = koin.get<CoinCollectionsRepository>()
    private lateinit var activity: MainActivity
    /**
     * Its child fragment manager holds the screens, sheets and dialogs the tests look for.
     */
    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
    private val nav: NavController get() = activity.navController
    /**
     * Answers collected by listen, newest last; tests take them with removeLast, so each read must
     * follow exactly one answer.
     */
    private val results = mutableListOf<Any?>()

    /** The main screen from the launcher, on the My coins tab (its collections page first). */
    @Before
    fun showMyCoins() {
        activity = startMain()
        // Waits until the tab host's navigation has a current destination before clicking the My
        // coins tab.
        awaitMain { activity.tabHost()?.navController?.currentDestination != null }
        (activity.shownScreen() as MainFragment).requireView().findViewById<View>(R.id.myCoinsTabFragment).performClick()
        // The collections list has an adapter only after the tab's collections page is created.
        awaitMain { tabList()?.adapter != null }
    }

    /** Plays a screen's listener for [keys] (the name dialog's text, the options sheet's and the add-coin sheet's choice). */
    private fun listen(vararg keys: String) {
        for (key in keys) {
            // Listeners are tied to the activity's lifecycle, so they stay registered while
            // screens come and go on the host.
            host.childFragmentManager.setFragmentResultListener(key, host.requireActivity()) { _, bundle: Bundle ->
                results += bundle.getBundle("key_data_bundle")?.get("key_data_bundle")
            }
        }
    }

    private fun tabScreen() = activity.tabHost()?.childFragmentManager?.fragments?.filterIsInstance<MyCoinsTabFragment>()?.firstOrNull()

    /**
     * The collections page is a child of the tab fragment; the result is null until its view
     * exists.
     */
    private fun tabList(): RecyclerView? = tabScreen()
        ?.childFragmentManager?.fragments?.filterIsInstance<MyCoinsCollectionsTabFragment>()?.firstOrNull()?.view?.findViewById(R.id.collectionsList)

    /**
     * Reads only rows the RecyclerView has laid out, which is why the screen is tall enough for
     * every collection; rows without a name view are skipped.
     */
    private fun shownNames() = tabList()!!.children.mapNotNull { it.findViewById<TextView>(R.id.nameText)?.text?.toString() }.toList()

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    /**
     * Runs the tasks already posted to the main looper, without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 10 s, idling the main looper and sleeping 10 ms each round so Room,
     * WorkManager and coroutine threads can progress; the final assertTrue fails the test on
     * timeout.
     */
    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    /**
     * last() picks the most recently added fragment of that type, the one on top; with Fragment
     * itself it is the topmost fragment of any kind.
     */
    private fun <T : Fragment> shown(type: Class<T>): T = host.childFragmentManager.fragments.filterIsInstance(type).last()

    /** Types [name] in the name dialog; answers whether OK could be tapped, and taps it when it can. */
    private fun typeName(name: String): Boolean {
        awaitMain { host.childFragmentManager.fragments.any { it is TextInputDialogFragment } }
        val dialog = shown(TextInputDialogFragment::class.java)
        dialog.getBinding().textInput.setText(name)
        val ok = (dialog.requireDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
        if (ok.isEnabled) ok.performClick()
        idle()
        // Read after the click and idle: false means OK was never tapped and the dialog is still
        // open.
        return ok.isEnabled
    }

    private fun tapOption(id: Int) {
        // The option views belong to the topmost fragment, the sheet just opened.
        shown(Fragment::class.java).requireView().findViewById<TextView>(id).performClick()
        idle()
    }

    /**
     * A view model built outside any fragment for a USER collection, so tests call its methods
     * directly instead of going through the screen.
     */
    private fun collection(localId: String) = koin.get<CoinCollectionViewModel> {
        parametersOf(SavedStateHandle(mapOf("collectionLocalId" to localId, "type" to CoinCollectionType.USER)))
    }

    /**
     * Blocks on the repository and keeps only user collections not flagged deleted, so a deleted
     * collection drops out here while Room still holds its row.
     */
    private fun userCollections() = runBlocking { repository.loadCollections() }.filterIsInstance<CoinCollectionState.User>().filterNot { it.isDeleted }

    @Test
    fun `collections created, renamed, a coin moved with undo and moved again, a collection deleted, and Room and the server agree`() {
        for (name in listOf("Roman coins", "Greek coins")) {
            // The tab's "New collection" button: under the free plan's limit, the name dialog.
            awaitMain { tabScreen()?.view != null }
            // Below the free plan's collection limit, the button opens the name dialog rather than
            // the paywall tested further down.
            tabScreen()!!.requireView().findViewById<View>(R.id.fab).performClick()
            awaitMain { nav.currentDestination?.hasRoute(CoinCollectionNameDialogRoute::class) == true }
            // A new collection has no current name, hence null.
            assertEquals(CoinCollectionNameDialogRoute(null, true), nav.currentBackStackEntry!!.toRoute<CoinCollectionNameDialogRoute>())
            // A blank name is refused: OK stays disabled.
            assertFalse(typeName("   "))
            assertTrue(typeName(name))
            // The tab creates the collection and opens it.
            awaitMain { nav.currentDestination?.hasRoute(CoinCollectionRoute::class) == true }
            val opened = nav.currentBackStackEntry!!.toRoute<CoinCollectionRoute>()
            // The opened route's id must name a Room collection with the typed name.
            assertEquals(name to CoinCollectionType.USER, userCollections().single { it.localId == opened.collectionLocalId }.name to opened.type)
            nav.popBackStack()
            idle()
        }
        // Saved coins is listed on the tab together with the two new collections.
        awaitMain { shownNames().toSet() == setOf("Saved coins", "Roman coins", "Greek coins") }
        // Creation order makes roman the first collection and greek the second.
        val (roman, greek) = userCollections().sortedBy { it.createdAt }.map { it.localId }
        // A collection's card (its picture or its name) opens its collection, the card being the shared element.
        for ((id, localId) in listOf(R.id.userCollectionCard to roman, R.id.nameText to greek)) {
            val name = userCollections().single { it.localId == localId }.name
            tabList()!!.children.first { it.findViewById<TextView>(R.id.nameText)?.text == name }.findViewById<View>(id).performClick()
            awaitMain { nav.currentDestination?.hasRoute(CoinCollectionRoute::class) == true }
            assertEquals(CoinCollectionRoute(localId, CoinCollectionType.USER), nav.currentBackStackEntry!!.toRoute<CoinCollectionRoute>())
            nav.popBackStack()
            // After returning to the tab, all three rows must be laid out again before the next
            // row is looked up.
            awaitMain { shownNames().size == 3 }
        }
        // Registered before any sheet or dialog below answers.
        listen(FragmentResultKeys.TEXT_INPUT.key, CollectionOptionResultListener.KEY, AddCoinOptionResult.KEY)
        val noUserData = CoinInCollectionUserData(null, null, null, null, null, null, null)
        // The coin is added through the repository, not through the UI.
        runBlocking { koin.get<CoinInCollectionRepository>().addCoinToCollection(roman, "us-morgan-dollar-1921", 0, null, null, null, noUserData, emptyList()) }

        // Rename through the options sheet and the name dialog, which shows the current name.
        val romanScreen = collection(roman)
        // The view model loads asynchronously; this waits until the coin appears in its state.
        awaitMain { romanScreen.state.value.coins.size == 1 }
        // Sheets are opened by route; their answer arrives through the listener, not through the
        // view model.
        nav.navigate(CoinCollectionOptionsDialogRoute())
        idle()
        tapOption(R.id.optionEditName)
        assertEquals(CoinCollectionOption.EDIT_NAME, results.removeLast())
        // The name dialog receives the collection's current name, which it shows pre-filled.
        nav.navigate(CoinCollectionNameDialogRoute(romanScreen.state.value.collectionName, false))
        idle()
        assertEquals("Roman coins", shown(TextInputDialogFragment::class.java).getBinding().textInput.text.toString())
        assertTrue(typeName("Roman Empire"))
        // The typed name comes back as the text-input result, and the test passes it to
        // renameCollection itself.
        romanScreen.renameCollection(results.removeLast() as String)
        awaitMain { romanScreen.state.value.collectionName == "Roman Empire" }

        // Select the coin, ask where to move it, move it to the Greek coins, undo, and move it again.
        val coin = romanScreen.state.value.coins.single()
        // A long click starts selection mode with this coin selected.
        romanScreen.onCoinLongClick(coin)
        awaitMain { romanScreen.state.value.coins.single().isSelected }
        romanScreen.requestMoveSelection()
        // Asking to move queues a navigation command to the collection picker for the Roman
        // collection.
        assertEquals(CoinCollectionSelectionDialogRoute(roman, 1), (romanScreen.commandQueue.commands.value as NavigationCommand.To).route)
        romanScreen.moveSelectedCoins(greek, false)
        // Moving empties Roman, posts a CoinsMovedMessage for the snackbar and ends selection
        // mode.
        awaitMain { romanScreen.state.value.coins.isEmpty() && romanScreen.snackBarChannel.messages.value is CoinsMovedMessage }
        assertFalse(romanScreen.state.value.isSelectionMode)
        // A second view model over Greek sees the moved coin under the same id.
        val greekScreen = collection(greek)
        awaitMain { greekScreen.state.value.coins.map { it.id } == listOf(coin.id) }
        // The snackbar's action undoes the move, putting the coin back in Roman and emptying
        // Greek.
        romanScreen.onSnackbarAction(romanScreen.snackBarChannel.messages.value!!)
        awaitMain { romanScreen.state.value.coins.map { it.id } == listOf(coin.id) && greekScreen.state.value.coins.isEmpty() }
        // Selection mode ended with the first move, so the coin must be selected again.
        romanScreen.onCoinLongClick(romanScreen.state.value.coins.single())
        awaitMain { romanScreen.state.value.coins.single().isSelected }
        romanScreen.moveSelectedCoins(greek, false)
        awaitMain { greekScreen.state.value.coins.size == 1 && romanScreen.state.value.coins.isEmpty() }

        // A coin swiped away is gone until Undo brings it back.
        greekScreen.removeCoin(greekScreen.state.value.coins.single())
        awaitMain { greekScreen.state.value.coins.isEmpty() && greekScreen.snackBarChannel.messages.value is CoinsRemovedMessage }
        greekScreen.onSnackbarAction(greekScreen.snackBarChannel.messages.value!!)
        awaitMain { greekScreen.state.value.coins.map { it.id } == listOf(coin.id) }

        // The add-coin sheet answers search or camera.
        nav.navigate(AddCoinOptionsDialogRoute)
        idle()
        // Only the chosen source is checked here; no search screen opens.
        tapOption(R.id.optionSearchBtn)
        assertEquals(AddCoinSourceOption.SEARCH, results.removeLast())

        // Delete the Roman collection: the options sheet, the confirmation, then the screen closes.
        nav.navigate(CoinCollectionOptionsDialogRoute())
        idle()
        tapOption(R.id.optionDelete)
        assertEquals(CoinCollectionOption.DELETE, results.removeLast())
        // The confirmation's positive answer is given to the view model directly.
        romanScreen.onDeleteCollectionConfirmed()
        // After deleting, the view model asks to navigate back.
        awaitMain { romanScreen.commandQueue.commands.value == NavigationCommand.Back }
        awaitMain { shownNames().toSet() == setOf("Saved coins", "Greek coins") }

        // Room and, after the upload, the server hold the Greek coins with the coin, and no Roman collection.
        assertEquals(listOf("Greek coins" to listOf("us-morgan-dollar-1921")), userCollections().map { it.name to it.coins.filterNot { c -> c.isDeleted }.map { c -> c.coinServerObjectId } })
        // The upload is unique work; the server is compared only after it has succeeded.
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication()).awaitUniqueWork("UPDATE_COIN_COLLECTIONS_WORK")
        assertEquals(WorkInfo.State.SUCCEEDED, work?.state)
        val onServer = runBlocking { koin.get<RemoteApiManager>().fetchCollections(null) }.toKotlinResult().getOrThrow().first.orEmpty()
        // On the server, Greek's id equals its local id and its records name the catalogue coin;
        // Roman is absent.
        assertEquals(listOf(greek to listOf("us-morgan-dollar-1921")), onServer.filter { it.id != "saved" }.map { it.id to it.records.map { r -> r.coinId } })
    }

    /** Drags [row] of [list] to the left, beyond half the list's width, as a finger does. */
    private fun swipeLeft(list: RecyclerView, row: View) {
        // One down time is shared by every event of the gesture, as in a real touch sequence.
        val t = SystemClock.uptimeMillis()
        val y = row.top + row.height / 2f
        // Starts at 90% of the list's width, on the row's vertical centre.
        val x = list.width * 0.9f
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Ten moves 20 ms apart, each 8% of the width further left: the tenth is at 90% − 80% =
        // 10% of the width.
        for (i in 1..10) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - list.width * 0.08f * i, y, 0))
        // Lifts at 240 ms, still at 10% of the width, 80% from the start and past the half the
        // swipe needs.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x - list.width * 0.8f, y, 0))
        // Advances the main looper's clock by one second so the swipe's animation and callbacks
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun `a collection's screen lists its coins, a coin swiped away comes back with Undo, and Add leads to search or the camera`() {
        // Data is set up through the repositories, then the screen is opened by route.
        val roman = runBlocking { repository.createCollection("Roman coins") }
        val noUserData = CoinInCollectionUserData(null, null, null, null, null, null, null)
        runBlocking { koin.get<CoinInCollectionRepository>().addCoinToCollection(roman, "us-morgan-dollar-1921", 0, null, null, null, noUserData, emptyList()) }
        nav.navigate(CoinCollectionRoute(roman, CoinCollectionType.USER))
        awaitMain { host.childFragmentManager.fragments.any { it is CoinCollectionFragment && it.view != null } }
        val screen = shown(CoinCollectionFragment::class.java).requireView()
        val list = screen.findViewById<RecyclerView>(R.id.coinsList)
        // The titles of the rows the list has laid out.
        fun rows() = list.children.map { it.findViewById<TextView>(R.id.titleText).text.toString() }.toList()
        awaitMain { rows().size == 1 }
        assertEquals("Roman coins", screen.findViewById<TextView>(R.id.collectionTitle).text.toString())
        // The header: the coin's preview shows below the toolbar, the title under it and the board; the collapsing toolbar's title shows only collapsed, on its scrim.
        val card = screen.findViewById<UserCollectionCardView>(R.id.userCollectionCard)
        // Waits until the card's coin images are laid out and the card is at least as wide as all
        // of them together.
        awaitMain { card.coinImageViews.first().width > 0 && card.width >= card.coinImageViews.sumOf { it.width } }
        // Vertical position in screen coordinates, so views with different parents can be
        // compared.
        fun View.screenTop() = IntArray(2).also { getLocationOnScreen(it) }[1]
        val toolbar = screen.findViewById<View>(R.id.toolbar)
        // The preview card starts no higher than the toolbar's bottom edge.
        assertTrue(card.screenTop() >= toolbar.screenTop() + toolbar.height)
        assertTrue(screen.findViewById<View>(R.id.collectionTitle).top >= maxOf(card.bottom, screen.findViewById<View>(R.id.statusBoardCard).bottom))
        val collapsing = screen.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)
        // A scrim is set and the layout is taller than its scrim trigger, so the scrim and the
        // title on it show only once the toolbar collapses.
        assertTrue(collapsing.contentScrim != null && collapsing.height > collapsing.scrimVisibleHeightTrigger)

        // Swiped away: gone from the list and marked deleted in Room; the snackbar's Undo brings it back.
        swipeLeft(list, list.getChildAt(0))
        awaitMain { rows().isEmpty() }
        // The coin stays in Room flagged deleted, which is what lets Undo restore it.
        assertTrue(userCollections().single().coins.single().isDeleted)
        // The snackbar's Undo button, found by the Material library's id in the window's views.
        val undo = host.requireActivity().window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action)
        undo.performClick()
        awaitMain { rows().size == 1 && !userCollections().single().coins.single().isDeleted }

        // Add: the add-coin sheet, then search or the camera, each for this collection.
        screen.findViewById<View>(R.id.fab).performClick()
        // The add button opens the add-coin sheet on top of the collection screen.
        awaitMain { host.childFragmentManager.fragments.lastOrNull() is AddCoinSourceOptionsFragment }
        tapOption(R.id.optionSearchBtn)
        awaitMain { nav.currentDestination?.hasRoute(SearchCoinsRoute::class) == true }
        // Search opens for adding coins to this collection.
        assertEquals(SearchCoinsRoute(SearchCoinSource.ADD_TO_COLLECTION, roman), nav.currentBackStackEntry!!.toRoute<SearchCoinsRoute>())
        // Back to the collection screen, then the sheet again for the camera choice.
        nav.popBackStack()
        awaitMain { host.childFragmentManager.fragments.any { it is CoinCollectionFragment && it.view != null } }
        shown(CoinCollectionFragment::class.java).requireView().findViewById<View>(R.id.fab).performClick()
        awaitMain { host.childFragmentManager.fragments.lastOrNull() is AddCoinSourceOptionsFragment }
        tapOption(R.id.optionCameraBtn)
        awaitMain { nav.currentDestination?.hasRoute(CaptureCoinsRoute::class) == true }
        // The camera also opens for this collection.
        assertEquals(CaptureCoinsRoute(CaptureCoinSource.COLLECTION, roman), nav.currentBackStackEntry!!.toRoute<CaptureCoinsRoute>())
    }

    @Test
    fun `a free user with as many collections as the limit gets the paywall instead of the name dialog`() {
        // Three user collections, which this test treats as the free limit; with Saved coins the
        // tab lists four.
        runBlocking { repeat(3) { repository.createCollection("Collection $it") } }
        awaitMain { shownNames().size == 4 }
        tabScreen()!!.requireView().findViewById<View>(R.id.fab).performClick()
        awaitMain { activity.shownScreen() is DynamicSubscriptionFragment }
        // The paywall's route names the collection limit as its source.
        assertEquals(PaywallEvent(SubscriptionSource.ADD_COLLECTION_LIMIT, null), nav.currentBackStackEntry!!.toRoute<PaywallEvent>())
    }

    @Test
    fun `a coin identified for a collection past the free plan's coin limit gets the paywall from the result screen's add button`() {
        val roman = runBlocking { repository.createCollection("Roman coins") }
        val noUserData = CoinInCollectionUserData(null, null, null, null, null, null, null)
        // Three coins, which the test treats as the free plan's coin limit for one collection.
        runBlocking { repeat(3) { koin.get<CoinInCollectionRepository>().addCoinToCollection(roman, "us-morgan-dollar-1921", 0, null, null, null, noUserData, emptyList()) } }
        nav.navigate(CoinIdentificationResultRoute(0, 0, roman))
        awaitMain { activity.shownScreen() is CoinIdentificationResultFragment && activity.shownScreen()!!.view != null }
        // Tapping add on the result screen leads to the paywall instead of adding the coin.
        activity.shownScreen()!!.requireView().findViewById<View>(R.id.addToCollectionBtn).performClick()
        awaitMain { activity.shownScreen() is DynamicSubscriptionFragment }
        // The paywall's route names the coin limit as its source.
        assertEquals(PaywallEvent(SubscriptionSource.ADD_COIN_TO_COLLECTION_LIMIT, null), nav.currentBackStackEntry!!.toRoute<PaywallEvent>())
    }
}
