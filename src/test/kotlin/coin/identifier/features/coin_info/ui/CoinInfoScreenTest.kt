/*
 * Drives the coin details screen in the full app. The first show() starts MainActivity through
 * startMain and keeps its navigation host and controller. Each test then navigates to a
 * CoinInfoRoute and clicks through the screen's RecyclerView, and awaitMain runs the main looper
 * until the expected destination or content appears. list() forces the RecyclerView into a very
 * tall layout, so rows() and the child searches see its rows as laid-out children. The class
 * config replaces AppUpdateManagerFactory with StoreWithoutUpdate, and instrumenting the Play
 * update package lets that shadow apply.
 */
package coin.identifier.features.coin_info.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.toRoute
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.coin.model.CoinInCollectionUserData
import app.navigation3.ImageSource
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.R
import coin.identifier.app.SignedInBackend
import coin.identifier.app.endAppStart
import coin.identifier.app.StoreWithoutUpdate
import coin.identifier.app.startMain
import coin.identifier.app.shows
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import app.gallery.CoinUserPhotosGalleryDialogFragment
import coin.identifier.features.base.camera.ui.view.CropImageView
import java.io.File
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import routes.CropUserPhotoRoute
import userphoto.crop.CropUserPhotoFragment
import coin.identifier.core.navigation.route.coin_info.CoinInfoSource
import coin.identifier.core.navigation.route.collections.CoinUserDataMode
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.video.ui.VideoActivity
import h6.CoinCollectionsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import gallery.ui.GalleryFragment
import navigation.gallery.GalleryRoute
import navigation.route.CoinInfoRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import repository.CoinInCollectionRepository
import routes.CoinUserDataRoute
import subscriptionroutes.DynamicSubscriptionRoute
import videoroutes.VideoRoute
import java.time.Duration

/** The coin details screen shows a catalogue coin and opens its gallery, its video, adding it and the paywall. */
@RunWith(ManifestAppRunner::class)
@org.robolectric.annotation.Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class CoinInfoScreenTest {

    private val backend = SignedInBackend()
    /**
     * nav and host are set by the first show() call and reused by every later step of the same
     * test.
     */
    private lateinit var nav: NavController
    private lateinit var host: NavHostFragment

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    @Test
    fun `two catalogue coins open with their details, gallery, video, add entries and the premium banner`() {
        // Each triple holds a catalogue id, the name expected as the first line of the first row
        // and a fact expected as a whole row.
        val coins = listOf(
            Triple("us-morgan-dollar-1921", "Morgan Dollar", "Named after its designer, George T. Morgan."),
            Triple("ca-loonie-1987", "Loonie", "Its name comes from the loon on its reverse."),
        )
        for ((id, name, fact) in coins) {
            show(CoinInfoRoute(CoinInfoSource.SEARCH, id, null))
            // A row starting with ▶ is taken as the sign that the coin's details have loaded.
            awaitMain { rows().any { it.startsWith("▶") } }
            val rows = rows()
            assertEquals(name, rows.first().lineSequence().first())
            assertTrue(rows.toString(), fact in rows)
            // The stand-in's price range (USD), in the preferred currency (USD by default).
            val (min, max) = if (id.startsWith("us")) "30.00" to "90.00" else "1.00" to "4.00"
            assertTrue(rows.toString(), rows.any { min in it && max in it && "$" in it })

            // The reverse side opens the gallery at the second image.
            list().findViewHolderForAdapterPosition(0)!!.itemView.let { it as android.view.ViewGroup }.getChildAt(1).performClick()
            awaitMain { nav.currentDestination?.hasRoute<GalleryRoute>() == true }
            val gallery = nav.currentBackStackEntry!!.toRoute<GalleryRoute>()
            assertEquals(1, gallery.startPosition)
            // Either remote form of the second image must end in the id plus -rev, for example
            // us-morgan-dollar-1921-rev.
            val reverse = when (val image = ImageSource.parse(gallery.images[1])) {
                is ImageSource.Remote -> image.url
                is ImageSource.ComplexRemote -> image.imagePath
                else -> image.toString()
            }
            assertTrue(reverse, reverse.endsWith("$id-rev"))
            // Going back must restore the details screen with its rows before the video step reads
            // them.
            nav.popBackStack()
            awaitMain { nav.currentDestination?.hasRoute<CoinInfoRoute>() == true && rows().isNotEmpty() }

            // The video entry starts the video screen with the coin's video.
            val video = rows().indexOfFirst { it.startsWith("▶") } + 1
            list().findViewHolderForAdapterPosition(video)!!.itemView.performClick()
            settle()
            // The video opens as a separate activity, so Robolectric records its start instead of
            // the graph navigating; nextStartedActivity takes that recorded intent.
            val started: Intent = shadowOf(host.requireActivity()).nextStartedActivity
            assertEquals(VideoActivity::class.java.name, started.component!!.className)
            // Building VideoActivity from the recorded intent lets the test read the video id its
            // view model received.
            val videoScreen = Robolectric.buildActivity(VideoActivity::class.java, started).setup().get()
            assertEquals(if (id.startsWith("us")) "morganVideo01" else "loonieVideo01", videoScreen.viewModel.videoArgs.videoId)

            // Add opens adding this coin to a collection.
            screen().findViewById<View>(R.id.addToCollectionBtn).performClick()
            awaitMain { nav.currentDestination?.hasRoute<CoinUserDataRoute>() == true }
            val add = nav.currentBackStackEntry!!.toRoute<CoinUserDataRoute>()
            assertEquals(CoinUserDataMode.ADD, add.mode)
            assertEquals(id, add.coinServerObjectId)
        }

        // Without premium, the banner row among the coin's details offers it and opens the paywall.
        nav.popBackStack()
        awaitMain { nav.currentDestination?.hasRoute<CoinInfoRoute>() == true && rows().isNotEmpty() }
        // first() throws if no child has exactly this text, which fails the test.
        list().children.first { (it as? TextView)?.text == "Unlock every coin detail with Premium" }.performClick()
        awaitMain { nav.currentDestination?.hasRoute<DynamicSubscriptionRoute>() == true }
        assertEquals(SubscriptionSource.COIN_INFO, nav.currentBackStackEntry!!.toRoute<DynamicSubscriptionRoute>().subscriptionSource)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `a stored coin's info screen shows the user's data with its value, opens editing it, and a photo added there shows in the screen's photos`() {
        val koin = GlobalContext.get()
        val coins = koin.get<CoinInCollectionRepository>()
        val roman = runBlocking { koin.get<CoinCollectionsRepository>().createCollection("Roman coins") }
        // The year 1921, a value of 45.5 in USD and a note; the user data row should show them as
        // $45.50, 1921 and the note, on three lines.
        val data = CoinInCollectionUserData(null, 1921, 45.5, "USD", null, null, "Found in the attic")
        runBlocking { coins.addCoinToCollection(roman, "us-morgan-dollar-1921", 0, null, null, null, data, emptyList()) }
        // single() also checks that exactly one coin is stored.
        val localId = runBlocking { coins.getCollections().first() }.single().localId
        show(CoinInfoRoute(CoinInfoSource.COLLECTIONS, "us-morgan-dollar-1921", null, localId))
        var edit: Button? = null
        // Polls for an Edit button inside a row group; once it appears, the user data row has been
        // bound.
        awaitMain {
            edit = list().children.filterIsInstance<ViewGroup>().flatMap { it.children }.filterIsInstance<Button>().firstOrNull { it.text == "Edit" }
            edit != null
        }
        // The profile's side, then the user's value in its currency, year and note.
        assertTrue(rows().toString(), "Your coin" in rows())
        assertEquals("Value: \$45.50\n1921\nFound in the attic", (edit!!.parent as ViewGroup).children.filterIsInstance<TextView>().first().text.toString())
        edit!!.performClick()
        awaitMain { nav.currentDestination?.hasRoute<CoinUserDataRoute>() == true }
        val route = nav.currentBackStackEntry!!.toRoute<CoinUserDataRoute>()
        assertEquals(listOf<Any?>(CoinUserDataMode.EDIT, "us-morgan-dollar-1921", localId), listOf(route.mode, route.coinServerObjectId, route.coinInCollectionLocalId))

        // A photo picked there comes back from its crop screen and is saved with the coin.
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "picked.jpg")
        Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.JPEG, 90, picked.outputStream())
        // The crop screen is opened directly with the file's path, not through a picker.
        nav.navigate(CropUserPhotoRoute(picked.path))
        // The confirm button is pressed only once the crop view has a drawable, that is, once the
        // picture has loaded.
        awaitMain { (host.childFragmentManager.primaryNavigationFragment as? CropUserPhotoFragment)?.view?.findViewById<CropImageView>(R.id.cropView)?.drawable != null }
        screen().findViewById<View>(R.id.confirmButton).performClick()
        // The label reading 1/4 shows that the cropped photo came back to the edit screen.
        awaitMain { nav.currentDestination?.hasRoute<CoinUserDataRoute>() == true && screen().findViewById<TextView>(R.id.userPhotosLabel)?.text.toString() == "1/4" }
        screen().findViewById<View>(R.id.saveButton).performClick()
        // Saving must return to the details screen and store the photo with the coin before the
        // gallery step.
        awaitMain { nav.currentDestination?.hasRoute<CoinInfoRoute>() == true && runBlocking { coins.getCollection(localId).first() }?.userPhotos?.size == 1 }

        // The user's data row opens the user's photos, which show the uploaded one.
        var photos: ViewPager2? = null
        // The click repeats each round because the note's row may not be bound yet; the safe call
        // does nothing while the row is missing, and the loop ends once the photos dialog's pager
        // holds one item.
        awaitMain {
            list().children.filterIsInstance<ViewGroup>().flatMap { it.children }.filterIsInstance<TextView>().firstOrNull { "Found in the attic" in it.text }?.performClick()
            photos = host.childFragmentManager.fragments.filterIsInstance<CoinUserPhotosGalleryDialogFragment>().firstOrNull()?.view?.findViewById(R.id.secondPager)
            photos?.adapter?.itemCount == 1
        }
        // ViewPager2's first child is its own RecyclerView; the photo at adapter position 0 must
        // show red at its middle.
        val shown = { ((photos!!.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)?.itemView as? ImageView)?.shows(Color.RED) == true }
        awaitMain(shown)
        // awaitMain ends quietly on timeout, so the check is repeated here as an assertion.
        assertTrue(shown())
    }

    @Test
    fun `a stored coin without data gets a value through its empty user data row, with no second copy`() {
        val koin = GlobalContext.get()
        val coins = koin.get<CoinInCollectionRepository>()
        val roman = runBlocking { koin.get<CoinCollectionsRepository>().createCollection("Roman coins") }
        // Every field is null, so the details screen shows its empty user data row.
        runBlocking { coins.addCoinToCollection(roman, "us-morgan-dollar-1921", 0, null, null, null, CoinInCollectionUserData(null, null, null, null, null, null, null), emptyList()) }
        val localId = runBlocking { coins.getCollections().first() }.single().localId
        show(CoinInfoRoute(CoinInfoSource.COLLECTIONS, "us-morgan-dollar-1921", null, localId))
        val empty = "Nothing kept for this coin yet. Tap to add its value, year, grade, notes and photos."
        awaitMain { empty in rows() }
        list().children.first { (it as? TextView)?.text == empty }.performClick()
        awaitMain { nav.currentDestination?.hasRoute<CoinUserDataRoute>() == true }
        // EDIT, not ADD: the empty row edits the stored entry rather than adding a new coin.
        assertEquals(CoinUserDataMode.EDIT, nav.currentBackStackEntry!!.toRoute<CoinUserDataRoute>().mode)
        awaitMain { screen().findViewById<android.widget.EditText>(R.id.userMarketValueInput) != null }
        screen().findViewById<android.widget.EditText>(R.id.userMarketValueInput).setText("12")
        screen().findViewById<View>(R.id.saveButton).performClick()
        // Waits until typing 12 and saving has stored a market value of 12.0.
        awaitMain { nav.currentDestination?.hasRoute<CoinInfoRoute>() == true && runBlocking { coins.getCollection(localId).first() }?.userData?.marketValue == 12.0 }
        assertEquals(12.0, runBlocking { coins.getCollection(localId).first() }?.userData?.marketValue)
        // Still one stored coin, so saving did not create a copy.
        assertEquals(1, runBlocking { coins.getCollections().first() }.size)
    }

    /**
     * The first call starts the app from the launcher with onboarding marked as shown; every call
     * then navigates and runs half a second of looper time.
     */
    private fun show(route: CoinInfoRoute) {
        // On MainActivity's graph, the app started from the launcher once.
        if (!::host.isInitialized) {
            val activity = startMain()
            host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
            nav = activity.navController
        }
        nav.navigate(route)
        settle()
    }

    /**
     * The view of the host's current screen; this throws if there is no primary fragment yet or it
     * has no view.
     */
    private fun screen() = host.childFragmentManager.primaryNavigationFragment!!.requireView()

    /**
     * Exactly 1080×20000 px, so the RecyclerView lays out as children every row that fits in that
     * height; each call lays it out again, so rows bound since the last call appear.
     */
    private fun list() = screen().findViewById<RecyclerView>(R.id.recyclerView).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    /** The texts of the profile rows under the image header. */
    private fun rows(): List<String> {
        val list = list()
        return (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<TextView>().map { it.text.toString() }
    }

    /**
     * Five rounds of 100 ms, which is half a second of main-looper time.
     */
    private fun settle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /**
     * Always runs one 100 ms round before checking done, then gives up after 10 s of wall-clock
     * time without failing, so callers assert afterwards on what they waited for.
     */
    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < deadline)
    }
}
