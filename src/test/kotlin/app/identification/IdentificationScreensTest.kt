package app.identification

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.toRoute
import androidx.viewpager2.widget.ViewPager2
import app.capture.CaptureTipsFragment
import app.identification.ui.CoinIdentificationResultFragment
import app.identification.ui.IdentificationResultPagerAdapter
import app.identification.ui.RecognitionUiState
import app.identification.ui.ResultListItem
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import coin.result.args.CoinInfoInResultFragment
import com.github.chrisbanes.photoview.PhotoView
import gallery.ui.GalleryFragment
import backend.BackendCatalogue
import coin.history.CoinIdentificationHistoryFragment
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.R
import coin.identifier.app.SignedInBackend
import coin.identifier.app.StoreWithoutUpdate
import coin.identifier.app.endAppStart
import coin.identifier.app.startMain
import coin.identifier.app.leave
import coin.identifier.app.shows
import coin.identifier.app.tabHost
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabFragment
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabUi
import android.graphics.BitmapFactory
import android.widget.ImageView
import app.coin.model.CoinInCollectionUserData
import app.coininfo.CoinUserDataFragment
import app.main.callbacks.MainFragment
import coin.identifier.core.data.model.Lang
import coin.identifier.core.navigation.route.collections.CoinCollectionType
import coin.identifier.core.database.CoinDatabase
import coin.identifier.core.ui.view.CoinImageCardView
import coin.identifier.features.coin_info.ui.CoinInfoFragment
import h6.CoinCollectionsRepository
import kotlinx.coroutines.runBlocking
import repository.CoinInCollectionRepository
import repository.ShortCoinInfoRepository
import routes.CoinCollectionRoute
import coin.identifier.app.view.activity.main.MainActivity
import coin.identifier.features.identification.ui.capture.CaptureCoinsFragment
import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import coin.identifier.features.identification.ui.databinding.FragmentCropCoinImageBinding
import com.google.android.material.button.MaterialButton
import crop.CropCoinImageFragment
import identificationroutes.CaptureCoinsSnapTipsDialogRoute
import java.io.File
import modules.IDENTIFICATION_SCOPE
import nomatches.ObjectNoMatchesFragment
import android.text.Spanned
import android.text.style.ClickableSpan
import coin.identifier.core.navigation.route.search.SearchCoinSource
import searchroutes.SearchCoinsRoute
import subscriptionroutes.DynamicSubscriptionRoute
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import recognition.CoinRecognitionSource
import route.identification.CaptureCoinsRoute
import route.identification.CoinIdentificationHistoryRoute

/** Identify a coin on the screens: gallery photos through the crop screen to the result and the history. */
@RunWith(ManifestAppRunner::class)
@org.robolectric.annotation.Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdentificationScreensTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val koin get() = GlobalContext.get()
    private lateinit var backend: SignedInBackend
    private lateinit var activity: MainActivity
    private lateinit var host: NavHostFragment
    private lateinit var nav: NavController

    @Before
    fun setUp() {
        backend = SignedInBackend()
        // The app from the launcher: the identification screens open on MainActivity's graph.
        activity = startMain()
        host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        nav = activity.navController
    }

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    private fun currentScreen() = host.childFragmentManager.primaryNavigationFragment

    private fun idleUntil(seconds: Int = 20, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("timed out at ${nav.currentBackStackEntry?.destination?.route} ${currentScreen()}", done())
    }

    /**
     * Opens the coin camera (if not shown) and answers its gallery with a photo per side, cropped on the crop screen; waits for the result screen.
     * With [slowSave], storage is as slow as a loaded machine's: no side is saved until every side has been cropped.
     */
    private fun identify(colors: List<Int>, slowSave: Boolean = false) {
        if (currentScreen() !is CaptureCoinsFragment) nav.navigate(CaptureCoinsRoute(CaptureCoinSource.MAIN))
        idleUntil { (currentScreen() as? CaptureCoinsFragment)?.view != null }
        val capture = currentScreen() as CaptureCoinsFragment
        val scope = koin.getOrCreateScope("IDENTIFICATION_SCOPE", IDENTIFICATION_SCOPE)
        idleUntil { scope.get<CoinRecognitionSource>().scope.value == 480 }
        val database = koin.get<CoinDatabase>().openHelper.writableDatabase
        if (slowSave) database.beginTransaction()
        for (color in colors) {
            val photo = File(app.cacheDir, "picked-$color.jpg")
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
                .let { bitmap -> photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
            capture.binding.lastGalleryImage.performClick()
            val picker = generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
            idleUntil { (currentScreen() as? CropCoinImageFragment)?.view?.let { FragmentCropCoinImageBinding.bind(it).cropView.drawable } != null }
            FragmentCropCoinImageBinding.bind(currentScreen()!!.requireView()).confirmButton.performClick()
            idleUntil { currentScreen() === capture && capture.view != null || currentScreen() is CoinIdentificationResultFragment }
        }
        if (slowSave) database.endTransaction()
        idleUntil { currentScreen() is CoinIdentificationResultFragment }
    }

    /** The result screen's pages once its recognition has loaded. */
    private fun shownResult(): List<ResultListItem> {
        val result = (currentScreen() as CoinIdentificationResultFragment).viewModel
        idleUntil { result.uiState.value !is RecognitionUiState.Loading }
        return (result.uiState.value as RecognitionUiState.Success).data
    }

    @Test
    fun `gallery photos cropped on the crop screen give the result's matches, and the identification is in the history`() {
        // The snap tips sheet opens over the capture screen and its button closes it.
        nav.navigate(CaptureCoinsRoute(CaptureCoinSource.MAIN))
        nav.navigate(CaptureCoinsSnapTipsDialogRoute)
        idleUntil { host.childFragmentManager.fragments.any { it is CaptureTipsFragment && it.dialog?.isShowing == true } }
        val tips = host.childFragmentManager.fragments.first { it is CaptureTipsFragment } as CaptureTipsFragment
        tips.requireView().findViewById<MaterialButton>(coin.identifier.features.identification.ui.R.id.actionButton).performClick()
        idleUntil { nav.currentBackStackEntry!!.destination.route!!.contains("CaptureCoinsRoute") }

        // The result screen shows the recognition's pages, one tab each.
        identify(listOf(Color.YELLOW, Color.GRAY))
        idleUntil { ((currentScreen() as? CoinIdentificationResultFragment)?.view?.findViewById<ViewPager2>(R.id.viewPager)?.adapter?.itemCount ?: 0) > 1 }
        val screen = currentScreen()!!.requireView()
        @Suppress("UNCHECKED_CAST")
        val items = (screen.findViewById<ViewPager2>(R.id.viewPager).adapter as IdentificationResultPagerAdapter).items as List<ResultListItem>
        assertEquals(items.size, screen.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).tabCount)
        // One page per candidate of the stand-in's answer, then the no-matches page.
        val matches = items.dropLast(1).map { (it as ResultListItem.IdentifyObjectUi).serverObjectId }
        assertEquals(ResultListItem.NoMatchesUi, items.last())
        assertTrue(matches.isNotEmpty() && matches.all { id -> BackendCatalogue.coins.any { it.id == id } })

        // The history screen of this identification lists the same coins.
        val trackingId = (items.first() as ResultListItem.IdentifyObjectUi).trackingId
        assertEquals(matches, historyMatches(trackingId))

        // A second identification is in the history too, as the newest one; its reverse is picked while the obverse is still being saved.
        identify(listOf(Color.GREEN, Color.CYAN), slowSave = true)
        val second = shownResult()
        val secondId = (second.first() as ResultListItem.IdentifyObjectUi).trackingId
        assertTrue(secondId > trackingId)
        assertEquals(second.dropLast(1).map { (it as ResultListItem.IdentifyObjectUi).serverObjectId }, historyMatches(secondId))
    }

    /** The coins the history screen of [trackingId] shows, one page each. */
    private fun historyMatches(trackingId: Long): List<String> {
        nav.navigate(CoinIdentificationHistoryRoute(trackingId))
        idleUntil { ((currentScreen() as? CoinIdentificationHistoryFragment)?.view?.findViewById<ViewPager2>(R.id.viewPager)?.adapter?.itemCount ?: 0) > 0 }
        val pager = currentScreen()!!.requireView().findViewById<ViewPager2>(R.id.viewPager)
        return (pager.adapter as IdentificationResultPagerAdapter).items.map { (it as ResultListItem.IdentifyObjectUi).serverObjectId }
    }

    @Test
    fun `an answer with no match shows only the no-matches page, whose search link opens the search screen`() {
        backend.server.recognitionMatches = false
        identify(listOf(Color.BLUE, Color.RED))
        idleUntil { (currentScreen() as? CoinIdentificationResultFragment)?.childFragmentManager?.fragments?.any { it is ObjectNoMatchesFragment && it.view != null } == true }
        val pager = currentScreen()!!.requireView().findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(listOf(ResultListItem.NoMatchesUi), (pager.adapter as IdentificationResultPagerAdapter).items)

        // The page shows its text; its search link opens the search to add a coin.
        val page = currentScreen()!!.childFragmentManager.fragments.first { it is ObjectNoMatchesFragment } as ObjectNoMatchesFragment
        val text = page.binding.textBody.text as Spanned
        assertTrue(text.startsWith("We could not identify this coin"))
        text.getSpans(0, text.length, ClickableSpan::class.java)
            .first { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == "find it by search" }
            .onClick(page.binding.textBody)
        idleUntil { nav.currentBackStackEntry!!.destination.route!!.contains("SearchCoinsRoute") }
        assertEquals(SearchCoinsRoute(SearchCoinSource.ADD_TO_COLLECTION, null), nav.currentBackStackEntry!!.toRoute<SearchCoinsRoute>())
    }

    @Test
    fun `a result page shows the coin's info from the stand-in and asks about it, and its header opens the user's photo and the coin's images in the gallery`() {
        // A device's clock, not Robolectric's 1970 one: the coin infos' 14-day freshness is measured on it.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        identify(listOf(Color.MAGENTA, Color.DKGRAY))
        val list = { pageList() }
        val rows = { list()?.let { l -> (0 until l.childCount).map { l.getChildAt(it) }.filterIsInstance<TextView>().map { it.text.toString() } }.orEmpty() }
        // The page shows the coin's full info, fetched from the stand-in: issuer, years and price.
        idleUntil { rows().any { "$" in it } }
        val coin = BackendCatalogue.coins.first { it.name == rows().first().lineSequence().first() }
        assertTrue(rows().toString(), rows().any { coin.country in it } && rows().any { coin.years in it })

        // The page asks whether this is the user's coin; a No opens the field for the problem.
        val prompt = list()!!.children.filterIsInstance<ViewGroup>().first { (it.getChildAt(0) as? TextView)?.text == "Is this your coin?" }
        assertEquals(listOf("Yes", "No"), listOf(1, 2).map { (prompt.getChildAt(it) as Button).text.toString() })
        prompt.getChildAt(2).performClick()
        idleUntil { list()!!.children.filterIsInstance<ViewGroup>().flatMap { it.children }.any { it is EditText && it.visibility == View.VISIBLE && it.hint == "Describe the problem" } }

        // The header's third image is the user's photo: it opens the gallery there, with the coin's sides before it.
        val header = list()!!.findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup
        header.getChildAt(2).performClick()
        idleUntil { currentScreen() is GalleryFragment && currentScreen()!!.view != null }
        val pager = currentScreen()!!.requireView().findViewById<ViewPager2>(R.id.viewPager)
        val shown = { position: Int -> ((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)?.itemView as? PhotoView)?.drawable is LayerDrawable }
        idleUntil { pager.currentItem == 2 && shown(2) }
        pager.setCurrentItem(0, false)
        idleUntil { shown(0) }

        // Back on the page, its premium row opens the paywall, counted as the carousel's.
        nav.popBackStack()
        val banner = { list()?.children?.firstOrNull { (it as? TextView)?.text == "Unlock every coin detail with Premium" } }
        idleUntil { banner() != null }
        banner()!!.performClick()
        idleUntil { nav.currentDestination?.hasRoute<DynamicSubscriptionRoute>() == true }
        assertEquals(SubscriptionSource.CAROUSEL, nav.currentBackStackEntry!!.toRoute<DynamicSubscriptionRoute>().subscriptionSource)
    }

    /** The list of the shown screen (of its shown page, on a result or history screen), laid out as on a tall phone. */
    private fun pageList(): RecyclerView? {
        val screen = currentScreen()
        val page = screen?.childFragmentManager?.fragments?.filterIsInstance<CoinInfoInResultFragment>()?.firstOrNull { it.view != null } ?: screen
        return page?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 20000)
        }
    }

    /** The [index]th image of the shown screen's image header (a coin's sides, then on a result or history page the user's photo). */
    private fun headerImage(index: Int) = (pageList()?.findViewHolderForAdapterPosition(0)?.itemView as? ViewGroup)?.getChildAt(index) as? ImageView

    /** The image of a coin row of a list (the history page's, a collection's). */
    private fun View.rowImage() = findViewById<CoinImageCardView>(R.id.coinImageCard)?.binding?.imageView

    @Test
    fun `the user's photos of an identification show on its history row and its history screen`() {
        identify(listOf(Color.YELLOW, Color.BLUE))
        val trackingId = (shownResult().first() as ResultListItem.IdentifyObjectUi).trackingId
        // The result is left (its cropped photos go); the My coins tab's history page shows the user's obverse.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { currentScreen() is MainFragment && currentScreen()!!.view != null }
        currentScreen()!!.requireView().findViewById<View>(R.id.myCoinsTabFragment).performClick()
        val myCoins = { (activity.tabHost()?.childFragmentManager?.primaryNavigationFragment as? MyCoinsTabFragment)?.view }
        idleUntil { myCoins() != null }
        myCoins()!!.findViewById<ViewPager2>(R.id.pager).setCurrentItem(MyCoinsTabUi.SNAP_HISTORY.position, false)
        val row = { myCoins()?.findViewById<RecyclerView?>(R.id.belriLiaList)?.findViewHolderForAdapterPosition(1)?.itemView }
        idleUntil { row()?.rowImage()?.shows(Color.YELLOW) == true }
        // Its history screen shows it as the user's photo.
        row()!!.findViewById<View>(R.id.card).performClick()
        idleUntil { currentScreen() is CoinIdentificationHistoryFragment && headerImage(2)?.shows(Color.YELLOW) == true }
        assertEquals(trackingId, nav.currentBackStackEntry!!.toRoute<CoinIdentificationHistoryRoute>().trackingId)
    }

    @Test
    fun `a coin added from an identification shows the user's photos in its collection row and on its screen, on a later launch too`() {
        val roman = runBlocking { koin.get<CoinCollectionsRepository>().createCollection("Roman coins") }
        nav.navigate(CaptureCoinsRoute(CaptureCoinSource.COLLECTION, roman))
        idleUntil { currentScreen() is CaptureCoinsFragment }
        identify(listOf(Color.YELLOW, Color.BLUE))
        val matches = shownResult().dropLast(1).map { BackendCatalogue.coin((it as ResultListItem.IdentifyObjectUi).serverObjectId)!! }
        // The first match is added from its result page (the form shows the user's obverse) into the collection the camera
        // was opened for; the result is left.
        currentScreen()!!.requireView().findViewById<View>(R.id.addToCollectionBtn).performClick()
        idleUntil { (currentScreen() as? CoinUserDataFragment)?.view?.findViewById<ImageView>(R.id.imageCoinObverse)?.shows(Color.YELLOW) == true }
        currentScreen()!!.requireView().findViewById<View>(R.id.saveButton).performClick()
        idleUntil { currentScreen() is CoinIdentificationResultFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { currentScreen() is MainFragment }
        // Beside it a catalogue coin with no photo of the user's, which shows the catalogue's picture.
        val other = matches.last()
        runBlocking {
            val info = koin.get<ShortCoinInfoRepository>().getShortCoinInfo(other.id, Lang.EN)!!
            koin.get<CoinInCollectionRepository>().addCoinToCollection(roman, other.id, info.id, null, null, null, CoinInCollectionUserData(null, null, null, null, null, null, null), emptyList())
        }
        val catalogue = BackendCatalogue.placeholderPng(other.obverseImage).let { BitmapFactory.decodeByteArray(it, 0, it.size) }.let { it.getPixel(it.width / 2, it.height / 2) }

        val row = { name: String -> currentScreen()?.view?.findViewById<RecyclerView>(R.id.coinsList)?.children?.firstOrNull { it.findViewById<TextView>(R.id.titleText).text == name } }
        for (launch in 1..2) {
            if (launch == 2) {
                // A later launch: the app is left and started again from the launcher.
                activity.leave()
                activity = startMain()
                host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
                nav = activity.navController
            }
            nav.navigate(CoinCollectionRoute(roman, CoinCollectionType.USER))
            idleUntil { row(matches[0].name)?.rowImage()?.shows(Color.YELLOW) == true && row(other.name)?.rowImage()?.shows(catalogue) == true }
            // The coin's screen shows the user's two sides.
            row(matches[0].name)!!.findViewById<View>(R.id.card).performClick()
            idleUntil { currentScreen() is CoinInfoFragment && headerImage(0)?.shows(Color.YELLOW) == true && headerImage(1)?.shows(Color.BLUE) == true }
        }
    }
}
