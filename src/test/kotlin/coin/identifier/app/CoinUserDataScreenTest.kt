/*
 * Drives the coin user-data form through its add and edit modes, reading what was saved back from
 * Room through Koin repositories. The uploaded photo is read back from the SignedInBackend's
 * server. Each test starts MainActivity through showGraph, which sets host, and then navigates
 * typed routes. Tests fill fields and work dialogs, sheets and pickers, then wait with awaitMain.
 * awaitMain drains the main looper until a condition holds and, on timeout, reports the form view
 * model's state. awaitCoin polls the repositories until the single coin in a collection passes a
 * check. The fragment lookups skip instances that are being removed, so the outgoing copy of a
 * reopened screen is never read.
 */
package coin.identifier.app

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDestination.Companion.hasRoute
import mainroutes.MainRoute
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.coin.model.CoinCollectionState
import app.coininfo.CoinUserDataFragment
import app.collection.CoinCollectionSelectionBottomSheetDialogFragment
import app.yearselection.YearSelectionDialog
import androidx.appcompat.app.AlertDialog
import currency.select.SelectCurrencyFragment
import coin.grade.CoinGradeSelectionBottomSheetFragment
import coin.identifier.core.navigation.route.collections.CoinUserDataMode
import coin.identifier.features.base.camera.ui.view.CropImageView
import coin.identifier.features.collections.ui.view.WheelPicker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import h6.CoinCollectionsRepository
import java.io.File
import java.net.URL
import java.time.LocalDate
import java.time.ZoneOffset
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.CoinInCollectionRepository
import routes.CoinCollectionSelectionDialogRoute
import routes.CoinGradeSelectionRoute
import routes.CoinUserDataRoute
import routes.CoinYearSelectionDialogRoute
import routes.CropUserPhotoRoute
import userphoto.crop.CropUserPhotoFragment

/**
 * A catalogue coin is added to a collection through its user-data screen and then edited; Room holds what the user
 * gave, and the user's photo is uploaded to the stand-in, whose name for it is what Room keeps.
 */
@RunWith(ManifestAppRunner::class)
@org.robolectric.annotation.Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class CoinUserDataScreenTest {

    private val backend = SignedInBackend()
    private val koin get() = GlobalContext.get()
    /**
     * Set by showGraph; every helper that reads fragments goes through it, so showGraph must run
     * first in each test.
     */
    private lateinit var host: NavHostFragment

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    @Test
    fun `a coin is added to a collection with a year, a grade, a photo and notes, and edited later`() {
        // createCollection returns the new collection's local id, which awaitCoin later uses to
        // find the stored coin.
        val roman = runBlocking { koin.get<CoinCollectionsRepository>().createCollection("Roman coins") }
        // A 600 by 400 grey JPEG is the image handed to the crop screen; its shorter side, 400 px,
        // becomes the size of the square photo checked later.
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "picked.jpg")
        Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
            .compress(Bitmap.CompressFormat.JPEG, 90, picked.outputStream())
        showGraph()
        val nav = host.navController
        // ADD mode with only the catalogue id presets no collection, so saving later asks for one
        // on the selection sheet.
        nav.navigate(CoinUserDataRoute(CoinUserDataMode.ADD, coinServerObjectId = "us-morgan-dollar-1921"))
        idle()
        var screen = screen()
        // The catalogue's name is the name field's hint.
        awaitMain({ "hint=" + screen.findViewById<EditText>(R.id.userNameInput).hint + " " + state() }) { screen.findViewById<EditText>(R.id.userNameInput).hint?.toString() == "Morgan Dollar" }
        screen.findViewById<EditText>(R.id.userNameInput).setText("Grandpa's dollar")
        screen.findViewById<EditText>(R.id.userMarketValueInput).setText("45.5")
        screen.findViewById<EditText>(R.id.userNoteInput).setText("Found in the attic")
        // The photo list shows its "Add photo" tile.
        awaitMain { texts(screen.findViewById<RecyclerView>(R.id.tagList)) == listOf("+ Add photo") }

        // The year wheel spans the coin's years (1878-1921).
        screen.findViewById<View>(R.id.yearCard).performClick()
        // The year dialog sits among the host's child fragments, so the wait is for its presence
        // rather than for a change of destination.
        awaitMain { host.childFragmentManager.fragments.any { it is YearSelectionDialog } }
        val years = host.childFragmentManager.fragments.filterIsInstance<YearSelectionDialog>().single().requireView()
        val wheel = years.findViewById<WheelPicker>(R.id.wheel_picker)
        // The wheel's first entry is the coin's first year; 1921, its last year, is then picked.
        assertEquals(1878, wheel.minValue)
        wheel.value = 1921
        years.findViewById<View>(R.id.confirm_button).performClick()
        // The picked year comes back as a fragment result and is written into the year field.
        awaitMain { screen.findViewById<TextView>(R.id.userYearInput).text.toString() == "1921" }

        // A click on footerText opens the grade sheet, which the next line waits for.
        screen.findViewById<View>(R.id.footerText).performClick()
        awaitMain { sheet<CoinGradeSelectionBottomSheetFragment>() != null }
        // Choosing Mint State takes its top grade, so after confirming the form shows MS-70.
        tapRow(sheet<CoinGradeSelectionBottomSheetFragment>()!!.findViewById(R.id.optionList), "Mint State")
        sheet<CoinGradeSelectionBottomSheetFragment>()!!.findViewById<View>(R.id.confirmButton).performClick()
        awaitMain { screen.findViewById<TextView>(R.id.userGradeInput).text.toString() == "MS-70" }

        // A photo picked from the gallery comes back from the crop screen.
        nav.navigate(CropUserPhotoRoute(picked.path))
        idle()
        // The crop screen is a full destination, so it is the host's primary fragment while it
        // shows.
        val crop = host.childFragmentManager.primaryNavigationFragment as CropUserPhotoFragment
        awaitMain { crop.requireView().findViewById<CropImageView>(R.id.cropView).drawable != null }
        crop.requireView().findViewById<View>(R.id.confirmButton).performClick()
        // Both parts must hold: the destination is back on the form, and the photo label reads 1/4
        // once the cropped photo has been added.
        awaitMain { nav.currentDestination?.hasRoute(CoinUserDataRoute::class) == true && screenOrNull()?.findViewById<TextView>(R.id.userPhotosLabel)?.text.toString() == "1/4" }
        screen = screen()
        // The form was left for the crop screen and is looked up again; the name typed earlier
        // must survive that round trip.
        assertEquals("Grandpa's dollar", screen.findViewById<EditText>(R.id.userNameInput).text.toString())

        // Save: the collection is picked on the selection sheet, the coin is stored and the screen is left.
        screen.findViewById<View>(R.id.saveButton).performClick()
        // With no collection preset, save opens the collection selection sheet.
        awaitMain { sheet<CoinCollectionSelectionBottomSheetDialogFragment>() != null }
        tapRow(sheet<CoinCollectionSelectionBottomSheetDialogFragment>()!!.findViewById(R.id.itemList), "Roman coins")
        // Picking the collection stores the coin and returns to the main route.
        awaitMain { nav.currentDestination?.hasRoute(MainRoute::class) == true }
        val coins = koin.get<CoinInCollectionRepository>()
        // The note identifies the entry once the save has gone through; awaitCoin keeps retrying
        // until Room holds it.
        val added = awaitCoin(roman) { it.userData?.note == "Found in the attic" }
        assertEquals("us-morgan-dollar-1921", added.coinServerObjectId)
        val data = added.userData!!
        // USD is the currency the form starts with, since this test picks none.
        assertEquals(listOf<Any?>("Grandpa's dollar", 1921, 45.5, "USD", "MS-70"), listOf(data.name, data.year, data.marketValue, data.marketValueCurrencyCode, data.grade))
        // The cropped photo (400 px square) is kept by the stand-in under the name that Room holds.
        val photo = URL(backend.server.baseUrl + added.userPhotos!!.single()).readBytes()
        // inJustDecodeBounds fills in only the width and height, without decoding any pixels.
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeByteArray(photo, 0, photo.size, it) }
        assertEquals(400 to 400, size.outWidth to size.outHeight)

        // Edit: the screen opens on the stored values; a changed note is stored, the rest stays.
        nav.navigate(CoinUserDataRoute(CoinUserDataMode.EDIT, coinServerObjectId = "us-morgan-dollar-1921", coinInCollectionLocalId = added.localId))
        idle()
        screen = screen()
        // Waiting for the note shows that the stored values have been loaded into the form.
        awaitMain { screen.findViewById<EditText>(R.id.userNoteInput).text.toString() == "Found in the attic" }
        assertEquals("1921", screen.findViewById<TextView>(R.id.userYearInput).text.toString())
        screen.findViewById<EditText>(R.id.userNoteInput).setText("Cleaned")
        screen.findViewById<View>(R.id.saveButton).performClick()
        awaitMain { nav.currentDestination?.hasRoute(MainRoute::class) == true }
        val edited = awaitCoin(roman) { it.userData?.note == "Cleaned" }
        assertEquals(added.localId, edited.localId)
        assertEquals(1921, edited.userData!!.year)
        assertEquals(added.userPhotos, edited.userPhotos)
        // Exactly one entry for this coin across all collections shows that the edit updated the
        // entry in place and did not add a copy.
        assertEquals(1, runBlocking { coins.getCollections().first() }.count { it.coinServerObjectId == "us-morgan-dollar-1921" })
    }

    @Test
    fun `the acquire date is picked on its date picker and stored with the coin`() {
        val roman = runBlocking { koin.get<CoinCollectionsRepository>().createCollection("Roman coins") }
        showGraph()
        // collectionIdToAdd presets the collection, so save stores the coin directly, without the
        // selection sheet.
        host.navController.navigate(CoinUserDataRoute(CoinUserDataMode.ADD, coinServerObjectId = "us-morgan-dollar-1921", collectionIdToAdd = roman))
        idle()
        val screen = screen()
        awaitMain { screen.findViewById<EditText>(R.id.userNameInput).hint?.toString() == "Morgan Dollar" }
        // This click opens the acquire-date picker as a child of the form fragment, under the tag
        // AcquireDatePicker.
        screen.findViewById<View>(R.id.nameCard).performClick()
        idle()
        val picker = host.childFragmentManager.fragments.filterIsInstance<CoinUserDataFragment>().single()
            .childFragmentManager.findFragmentByTag("AcquireDatePicker") as MaterialDatePicker<*>
        // The picker's text input: the day is typed in the device's short date format.
        picker.requireView().findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick()
        idle()
        // The wait below expects July, so this text is read month first in the short date format
        // in use.
        picker.requireView().findViewById<TextInputLayout>(com.google.android.material.R.id.mtrl_picker_text_input_date).editText!!.setText("07/04/2020")
        picker.requireView().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        // The form shows the picked date with an abbreviated month name.
        awaitMain { "Jul" in screen.findViewById<TextView>(R.id.userAcquireDateInput).text.toString() }

        screen.findViewById<View>(R.id.saveButton).performClick()
        // MaterialDatePicker selects a day as UTC midnight in epoch milliseconds, which is the
        // value the next assertion computes and expects stored.
        val added = awaitCoin(roman) { it.userData?.acquireDate != null }
        assertEquals(LocalDate.of(2020, 7, 4).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(), added.userData!!.acquireDate)
    }

    @Test
    fun `a value's currency picked on the currency picker is shown on the form and stored with the coin`() {
        val roman = runBlocking { koin.get<CoinCollectionsRepository>().createCollection("Roman coins") }
        showGraph()
        host.navController.navigate(CoinUserDataRoute(CoinUserDataMode.ADD, coinServerObjectId = "us-morgan-dollar-1921", collectionIdToAdd = roman))
        idle()
        val screen = screen()
        // USD is the form's starting currency label, before any pick.
        awaitMain { screen.findViewById<TextView>(R.id.descriptionLabel).text.toString() == "USD" }
        screen.findViewById<EditText>(R.id.userMarketValueInput).setText("45.5")
        screen.findViewById<View>(R.id.descriptionCard).performClick()
        awaitMain { host.childFragmentManager.primaryNavigationFragment is SelectCurrencyFragment }
        val picker = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        // Typing Eur filters the currency list by name.
        picker.findViewById<EditText>(R.id.searchCountryInput).setText("Eur")
        val list = picker.findViewById<RecyclerView>(R.id.currencyList)
        // The search waits for a pause in typing: the clock moves.
        awaitUntil { list.children.any { texts(it).any { t -> t.startsWith("Euro (EUR") } } }
        // The row's itemLayout, not its text, takes the tap.
        list.children.first { texts(it).any { t -> t.startsWith("Euro (EUR") } }.findViewById<View>(R.id.itemLayout).performClick()
        // A picked currency is first confirmed in an alert; its positive button accepts the
        // choice.
        awaitMain { host.shownAlert()?.isShowing == true }
        host.shownAlert()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // isShown holds only when the button and all its ancestors are visible and attached.
        awaitMain { picker.findViewById<View>(R.id.submitButton).isShown }
        picker.findViewById<View>(R.id.submitButton).performClick()
        // The safe calls keep the poll going while no form view exists on the way back from the
        // picker.
        awaitMain { screenOrNull()?.findViewById<TextView>(R.id.descriptionLabel)?.text.toString() == "EUR" }

        screen().findViewById<View>(R.id.saveButton).performClick()
        val added = awaitCoin(roman) { it.userData != null }
        // The value typed earlier is stored together with the newly picked currency code.
        assertEquals(45.5 to "EUR", added.userData!!.marketValue to added.userData!!.marketValueCurrencyCode)
    }

    @Test
    fun `back on the form of a coin entry that is no longer stored leaves the screen`() {
        showGraph()
        val nav = host.navController
        val before = nav.currentDestination
        // No stored entry has the id gone, so loading the form fails.
        nav.navigate(CoinUserDataRoute(CoinUserDataMode.EDIT, coinServerObjectId = "us-morgan-dollar-1921", coinInCollectionLocalId = "gone"))
        idle()
        // Loading stops at the missing entry with an error; after it, back leaves the form.
        awaitMain { host.shownAlert()?.isShowing == true }
        // Confirming dismisses the error alert; a back press is then sent through the activity's
        // dispatcher.
        host.shownAlert()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        host.requireActivity().onBackPressedDispatcher.onBackPressed()
        // before is the destination captured before the form was opened; reaching it again means
        // the form was popped.
        awaitMain { nav.currentDestination == before }
    }

    /**
     * Polls until the given collection holds exactly one coin whose full record passes done;
     * single throws if no collection has that id, while singleOrNull gives null for zero or
     * several coins and the poll goes on.
     */
    private fun awaitCoin(collectionId: String, done: (app.coin.model.CoinInCollectionWithUserData) -> Boolean): app.coin.model.CoinInCollectionWithUserData {
        var coin: app.coin.model.CoinInCollectionWithUserData? = null
        awaitMain {
            val stored = runBlocking { koin.get<CoinCollectionsRepository>().loadCollections() }
                .filterIsInstance<CoinCollectionState.User>().single { it.localId == collectionId }.coins.singleOrNull()
            // getCollection is a flow keyed by the coin's local id; first() takes its current
            // value.
            coin = stored?.let { runBlocking { koin.get<CoinInCollectionRepository>().getCollection(it.localId).first() } }
            coin?.let(done) == true
        }
        // Not null here, because awaitMain returns only after done has accepted a coin that is not
        // null.
        return coin!!
    }

    /** The app from the launcher: the screens open on MainActivity's graph over the main screen. */
    private fun showGraph() {
        host = startMain().supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        idle()
    }

    /**
     * The newest form fragment that is not being removed, so during a pop and reopen the outgoing
     * instance is skipped; null when no form view exists.
     */
    private fun screenOrNull(): View? = host.childFragmentManager.fragments.filterIsInstance<CoinUserDataFragment>().lastOrNull { !it.isRemoving }?.view

    /**
     * Throws when no form is shown.
     */
    private fun screen(): View = screenOrNull()!!

    /** The view of the shown sheet of type [T] (one being dismissed is not counted). */
    private inline fun <reified T : BottomSheetDialogFragment> sheet(): View? =
        host.childFragmentManager.fragments.filterIsInstance<T>().lastOrNull { !it.isRemoving }?.view

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * message is evaluated only at the final assertion, so the view model state is built once, not
     * on every poll.
     */
    private fun awaitMain(message: () -> String = { state() }, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(10)
        }
        assertTrue(message(), done())
    }

    /** What the screen's view model holds (in a failure's message). */
    private fun state(): String = host.childFragmentManager.fragments.filterIsInstance<CoinUserDataFragment>().singleOrNull()?.viewModel
        ?.let { "${it.coinUserData.value} ${it.savedCoinUserData.value} ${it.commandQueue.commands.value} at ${host.navController.currentDestination?.route}" }
        ?: "no screen at ${host.navController.currentDestination?.route}"

    /**
     * Gathers the text of every TextView in a view tree, depth first.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> view.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }

    /** Taps the text [text] in a row of [list]. */
    private fun tapRow(list: RecyclerView, text: String) {
        // The sheet's window is not laid out while the main looper's clock stands: the list is laid out tall enough for every row.
        awaitMain {
            // Each attempt measures and lays the list out at 1080 by 6000 px so rows are bound
            // without a window layout.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 6000)
            // When no bound row matches, the list jumps to its last position; the next poll lays
            // it out again and looks once more.
            if (list.children.none { row -> texts(row).any { it.contains(text) } }) list.scrollToPosition(list.adapter!!.itemCount - 1)
            list.children.any { row -> texts(row).any { it.contains(text) } }
        }
        var view: View = list.children.first { row -> texts(row).any { it.contains(text) } }
        // Walks down through the first matching child until it reaches the TextView holding the
        // text, which takes the click.
        while (view !is TextView) view = (view as ViewGroup).children.first { texts(it).any { t -> t.contains(text) } }
        view.performClick()
        idle()
    }
}
