/*
 * Checks a catalogue coin's details, the two photo galleries and the video route on a
 * Robolectric-run app with a SignedInBackend. Details are read through CoinInfoRepository from
 * Koin, first with the server answering and then with it stopped. This shows that coins read
 * earlier come from local storage, while a coin never read fails. The gallery tests go through
 * showGraph, which starts MainActivity, navigates its NavController to a typed route and drains
 * the main looper before any view is read. The video test instead inspects the Intent that its
 * route starts.
 */
package coin.identifier.app

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import app.coininfo.repository.CoinInfoRepository
import app.gallery.CoinUserPhotosGalleryDialogFragment
import app.navigation3.ImageSource
import coin.identifier.core.data.model.Lang
import coin.identifier.features.video.ui.VideoActivity
import gallery.ui.GalleryFragment
import kotlinx.coroutines.runBlocking
import navigation.gallery.GalleryRoute
import navigation.route.CoinUserPhotosGalleryDialogRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import videoroutes.VideoRoute

/** A catalogue coin's details from the stand-in backend, its photo galleries and its video entry. */
@RunWith(ManifestAppRunner::class)
@org.robolectric.annotation.Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class CoinDetailsTest {

    private val backend = SignedInBackend()

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    @Test
    fun `two catalogue coins open with their details, stay stored, and page through the gallery`() {
        val repository = GlobalContext.get().get<CoinInfoRepository>()
        // getCoinFull suspends, hence runBlocking, and returns a Result; getOrThrow turns a failed
        // fetch into the test's exception.
        val morgan = runBlocking { repository.getCoinFull("us-morgan-dollar-1921", Lang.EN) }.getOrThrow()
        val loonie = runBlocking { repository.getCoinFull("ca-loonie-1987", Lang.EN) }.getOrThrow()
        assertEquals("Morgan Dollar", morgan.name)
        assertEquals("Loonie", loonie.name)
        assertEquals("aureate nickel", loonie.composition)

        // Opened again without the backend, the details come from Room.
        backend.server.stop()
        // Only the server was stopped, so this second read of the Morgan dollar can succeed only
        // from what Room stored during the first read.
        assertEquals("Morgan Dollar", runBlocking { repository.getCoinFull("us-morgan-dollar-1921", Lang.EN) }.getOrThrow().name)
        // A coin that was never fetched has nothing stored, so with the server gone its Result is
        // a failure.
        assertTrue(runBlocking { repository.getCoinFull("gb-sovereign-1911", Lang.EN) }.isFailure)

        // Each image URL is wrapped as a remote ImageSource and encoded into the string form that
        // GalleryRoute carries; !! fails the test if either side of the coin has no image.
        val images = listOf(morgan.obverseImage, morgan.reverseImage).map { ImageSource.Remote(it!!).encode() }
        // Only the host is needed here: its child fragment manager holds the gallery screen.
        val (_, host) = showGraph(GalleryRoute(0, images))
        // primaryNavigationFragment is the destination the NavHostFragment currently shows, here
        // the gallery.
        val screen = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        val counter = screen.findViewById<TextView>(R.id.counterText)
        // The counter is one-based, current over total, so two images start at 1/2.
        assertEquals("1/2", counter.text.toString())
        screen.findViewById<View>(R.id.nextButton).performClick()
        // The page change is posted to the main looper, which must be drained before the counter
        // updates.
        idle()
        assertEquals("2/2", counter.text.toString())
        // The pager's item index is zero-based, so the second page is 1 while the counter reads
        // 2/2.
        assertEquals(1, screen.findViewById<ViewPager2>(R.id.viewPager).currentItem)
    }

    @Test
    fun `the user's photos gallery follows a tapped preview`() {
        // Local file paths are wrapped as local ImageSources and encoded in the same way as remote
        // ones.
        val photos = listOf("/photos/a.jpg", "/photos/b.jpg", "/photos/c.jpg").map { ImageSource.Local(it).encode() }
        val (nav, host) = showGraph(CoinUserPhotosGalleryDialogRoute(photos))
        idle()
        // This route shows a dialog fragment, which sits among the host's child fragments rather
        // than becoming its primary one; single() requires exactly one.
        val dialog = host.childFragmentManager.fragments.filterIsInstance<CoinUserPhotosGalleryDialogFragment>().single()
        val view = dialog.requireView()
        val pager = view.findViewById<ViewPager2>(coin.identifier.features.coin_info.ui.R.id.secondPager)
        val previews = view.findViewById<ViewPager2>(coin.identifier.features.coin_info.ui.R.id.photoPreviewsViewPager)
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(View.VISIBLE, previews.visibility)

        // ViewPager2 keeps its pages in an inner RecyclerView, its first child, which is where the
        // preview view holders are found.
        val strip = previews.getChildAt(0) as androidx.recyclerview.widget.RecyclerView
        // Adapter position 2 is the third preview; the holder is null, and the test fails, if that
        // preview was never bound.
        strip.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        // Tapping the third preview moves both the main pager and the preview strip to index 2.
        assertEquals(2, pager.currentItem)
        assertEquals(2, previews.currentItem)
    }

    @Test
    fun `the video route opens the video screen with its fields`() {
        // The test expects these route fields to reach the screen's args unchanged: videoId
        // coinVideo01 and a null contentId.
        val (nav, host) = showGraph(VideoRoute(null, "coinVideo01"))
        idle()
        // Robolectric's shadow activity records started Intents, so this route is seen as an
        // activity start, not as a fragment change.
        val started: Intent = shadowOf(host.requireActivity()).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, started.component!!.className)
        // The recorded Intent is fed to a VideoActivity built through its lifecycle, so its view
        // model holds the args that were passed.
        val video = Robolectric.buildActivity(VideoActivity::class.java, started).setup().get()
        assertEquals("coinVideo01", video.viewModel.videoArgs.videoId)
        assertNull(video.viewModel.videoArgs.contentId)
    }

    /** Opens [route] on MainActivity's graph over the main screen (the app started from the launcher). */
    private fun showGraph(route: Any): Pair<NavController, NavHostFragment> {
        val activity = startMain()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        val nav = activity.navController
        // navigate takes the typed route object; idle then lets the fragment transaction and the
        // destination's first layout run.
        nav.navigate(route)
        idle()
        return nav to host
    }

    /**
     * Runs every task that is already due on the paused main looper, without moving its clock
     * forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
