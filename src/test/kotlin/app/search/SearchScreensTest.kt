/*
 * Drives the search screens through MainActivity's navigation graph under Robolectric, with a
 * signed-in backend running, by typing into the search field and clicking rows as a user would.
 * Before each test, showSearch navigates to the search route and waits until its fragment has a
 * view. Each step then polls the main looper through awaitMain until the UI reaches the expected
 * state, and only then asserts. Lists are measured and laid out by hand in a tall fixed viewport
 * so that their rows exist as children to read. Shared helpers drive the country picker and the
 * year dialog on the filters screen, and the last tests open a popular group and follow its prices
 * through a currency change.
 */
package app.search

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.toRoute
import androidx.recyclerview.widget.RecyclerView
import app.search.popular.PopularCoinsGroupFragment
import app.search.ui.SearchCoinsFragment
import coin.identifier.core.navigation.route.search.CoinPopularGroup
import searchroutes.PopularCoinsGroupRoute
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.R
import coin.identifier.app.SignedInBackend
import coin.identifier.app.endAppStart
import coin.identifier.app.StoreWithoutUpdate
import coin.identifier.app.startMain
import coin.identifier.core.navigation.route.search.SearchCoinSource
import coin.identifier.features.search.ui.filters.CoinCompositionFilterUi
import filter.year.ui.CoinYearFilterUi
import filter.year.ui.SelectYearFilterDialog
import searchroutes.SelectYearFilterDialogRoute
import com.google.android.material.textfield.TextInputLayout
import coin.identifier.core.ui.view.TitleBarView
import navigation.route.CoinInfoRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import search.filters.SearchCoinFiltersUi
import search.filters.SearchRepository
import searchroutes.SearchCoinsRoute
import searchroutes.SearchCoinFiltersRoute
import searchroutes.SelectCountryFiltersRoute
import search.filters.SearchCoinFiltersFragment
import app.country.selection.SelectCountryFiltersFragment
import java.time.Duration

/** The search screen as the app shows it, over the stand-in catalogue. */
@RunWith(ManifestAppRunner::class)
@org.robolectric.annotation.Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class SearchScreensTest {

    /**
     * Built when the test instance is constructed, so before showSearch starts the app, and
     * stopped in tearDown after each test.
     */
    private val backend = SignedInBackend()
    /**
     * Set in showSearch; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var nav: NavController
    /**
     * Its childFragmentManager holds the current destination's fragment and the dialogs shown over
     * it, which screen and yearDialog read.
     */
    private lateinit var host: NavHostFragment

    /** The search screen opened on MainActivity's graph over the main screen (the app started from the launcher). */
    @Before
    fun showSearch() {
        val activity = startMain()
        // The cast throws ClassCastException if fragment_container holds anything but a
        // NavHostFragment.
        host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        nav = activity.navController
        nav.navigate(SearchCoinsRoute(SearchCoinSource.MAIN, null))
        // The wait needs both the right primary fragment and a created view, because screen calls
        // requireView, which throws while the view is null.
        awaitMain { host.childFragmentManager.primaryNavigationFragment is SearchCoinsFragment && host.childFragmentManager.primaryNavigationFragment!!.view != null }
    }

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    /**
     * Re-read on each access, so after a navigation it points at whichever fragment is now
     * primary: search, filters, country picker or group.
     */
    private val screen get() = host.childFragmentManager.primaryNavigationFragment!!.requireView()
    /**
     * Looked up on the current screen each time, so it only finds the list while the search
     * fragment is primary; on another screen findViewById returns null.
     */
    private val results get() = screen.findViewById<RecyclerView>(R.id.searchResultsList)

    /**
     * Polls for up to 10 seconds of wall-clock time. Each round advances the paused main looper by
     * 100 ms and sleeps 10 ms of real time so that work on other threads can progress. A timeout
     * does not fail the test; it only returns, and the assertion that follows reports the failure.
     * Because this is a do-while, at least one idle round always runs, so awaitMain { true } just
     * lets a click's queued work run.
     */
    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    /**
     * setText fires the field's text watchers as typing would, with no keyboard events involved.
     */
    private fun type(query: String) = screen.findViewById<android.widget.EditText>(R.id.searchInput).setText(query)

    /** The names the results list shows, after laying it out. */
    private fun shownNames(): List<String> {
        // A RecyclerView only creates children for what fits its measured height. The exact
        // 1080x20000 spec leaves room for every loaded row, so childCount counts the bound rows
        // rather than one screen's worth. Each call lays the list out again, so rows loaded since
        // the last call are bound and counted.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        results.layout(0, 0, 1080, 20000)
        // Reads coinName from each child in layout order; a child without that id makes the call
        // throw a NullPointerException.
        return (0 until results.childCount).map { results.getChildAt(it).findViewById<android.widget.TextView>(R.id.coinName).text.toString() }
    }

    @Test
    fun `a typed query lists the matches page by page, a tap opens the coin, no match shows the empty state, the clear icon empties it`() {
        // No query yet: the popular groups show.
        assertTrue(screen.findViewById<View>(R.id.popularGroupsList).isVisible)
        // The same list's row at position 1 is the dollar group that the popular-group tests below
        // open.
        assertEquals(6, screen.findViewById<RecyclerView>(R.id.popularGroupsList).adapter!!.itemCount)

        type("united")
        // Waits only for the first page, five of the seven matches.
        awaitMain { (results.adapter?.itemCount ?: 0) >= 5 }
        assertTrue(results.isVisible)
        // Seven coins of the catalogue match; the first page holds five, the rest come as the list scrolls on.
        shownNames()
        // shownNames above binds the first page. Scrolling to the last loaded position, with the
        // layout repeated in the wait below, reaches the end of the list until all seven names are
        // children.
        results.scrollToPosition(results.adapter!!.itemCount - 1)
        awaitMain { shownNames().size == 7 }
        // The adapter stops at seven, the full match count, so no further page added rows.
        assertEquals(7, results.adapter!!.itemCount)
        assertTrue(shownNames().contains("Morgan Dollar"))

        // findViewHolderForAdapterPosition returns null for an unbound row; the layouts above make
        // sure row 0 is bound.
        results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cardView).performClick()
        awaitMain { nav.currentDestination?.hasRoute(CoinInfoRoute::class) == true }
        // toRoute decodes the back stack entry's arguments into CoinInfoRoute; the first row of
        // "united" carries the id checked below.
        val route = nav.currentBackStackEntry!!.toRoute<CoinInfoRoute>()
        assertEquals("us-quarter-state-1999", route.coinServerObjectId)

        nav.popBackStack()
        // The wait makes screen resolve to the search fragment again before the next query is
        // typed into its field.
        awaitMain { nav.currentDestination?.hasRoute(SearchCoinsRoute::class) == true }
        type("zzzz")
        // A query with no match shows the empty-state text and leaves the adapter with zero items.
        awaitMain { screen.findViewById<View>(R.id.noSearchResultsText).isVisible }
        assertTrue(screen.findViewById<View>(R.id.noSearchResultsText).isVisible)
        assertEquals(0, results.adapter!!.itemCount)

        // The field's clear icon empties the query: the popular groups show again.
        screen.findViewById<View>(com.google.android.material.R.id.text_input_end_icon).apply { assertTrue(isVisible && (this as android.widget.ImageView).drawable != null) }.performClick()
        // Once the field is cleared the results give way to the popular groups, and the field's
        // text is the empty string.
        awaitMain { screen.findViewById<View>(R.id.popularGroupsList).isVisible }
        assertEquals("", screen.findViewById<android.widget.EditText>(R.id.searchInput).text.toString())
    }

    @Test
    fun `a narrowed query keeps a coin still found in its row and updates it there`() {
        // "dollar" matches six coins: five on the first page and the sixth on the next.
        type("dollar")
        // All six matches loaded (the sixth comes with the next page) before the rows are watched.
        awaitMain { (results.adapter?.itemCount ?: 0) >= 5 }
        // The second wait binds all six rows before the observer is registered, so a late page
        // load is not recorded as an insertion.
        awaitMain { shownNames().size == 6 }
        val updates = mutableListOf<String>()
        // Only changes and insertions are recorded; removals and moves are not overridden and go
        // unrecorded. The assertion below therefore requires at least one change and no insertion.
        results.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // AdapterDataObservable sends notifyItemRangeChanged calls with or without a payload
            // to this three-argument overload, so both kinds are caught.
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { updates += "changed $positionStart+$itemCount" }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { updates += "inserted $positionStart+$itemCount" }
        })
        type("morgan dollar")
        // Narrowing "dollar" to "morgan dollar" leaves one of the six rows.
        awaitMain { shownNames() == listOf("Morgan Dollar") }
        assertEquals(listOf("Morgan Dollar"), shownNames())
        // The Morgan Dollar row is the same coin with the new query: it is changed, not inserted anew.
        assertTrue(updates.toString(), updates.isNotEmpty() && updates.all { it.startsWith("changed") })
    }

    private fun yearDialog() = host.childFragmentManager.fragments.filterIsInstance<SelectYearFilterDialog>().firstOrNull()

    /** Types both years on the open year range dialog and taps apply. */
    private fun chooseYears(from: String, to: String): View {
        // On a second call the dialog left open by a rejected range is already there, so the wait
        // ends at once.
        awaitMain { yearDialog()?.view != null }
        val view = yearDialog()!!.requireView()
        view.findViewById<android.widget.EditText>(R.id.yearFromInput).setText(from)
        view.findViewById<android.widget.EditText>(R.id.yearToInput).setText(to)
        view.findViewById<View>(R.id.applyButton).performClick()
        // A single idle round because of the do-while; it lets the apply click's work run but does
        // not wait for the dialog to close.
        awaitMain { true }
        // Returned so the caller can read the dialog's error state after an invalid range.
        return view
    }

    /** The rows [list] shows, after laying it out. */
    private fun rows(list: RecyclerView): List<View> {
        // Same tall layout as shownNames, returning the row views so that callers can read other
        // ids.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(row: View, id: Int) = row.findViewById<android.widget.TextView>(id)?.text?.toString()

    /**
     * False when there is no current destination.
     */
    private fun isOn(route: kotlin.reflect.KClass<*>) = nav.currentDestination?.hasRoute(route) == true

    /** On the filters screen: opens the country picker, checks [country] and applies. */
    private fun pickCountry(country: String) {
        // Callers may reach this right after navigating to the filters screen, so it first waits
        // for the container to exist.
        awaitMain { screen.findViewById<View>(R.id.countriesContainer) != null }
        screen.findViewById<View>(R.id.countriesContainer).performClick()
        awaitMain { isOn(SelectCountryFiltersRoute::class) && (screen.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) > 0 }
        // first throws NoSuchElementException if no laid-out row carries that label; the click on
        // contentLayout checks the country.
        rows(screen.findViewById(R.id.recyclerView)).first { text(it, R.id.labelText) == country }.findViewById<View>(R.id.contentLayout).performClick()
        screen.findViewById<View>(R.id.actionButton).performClick()
        // Ends back on the filters screen with its countries list present, so the caller can read
        // the chosen rows.
        awaitMain { isOn(SearchCoinFiltersRoute::class) && screen.findViewById<View>(R.id.countriesList) != null }
    }

    /**
     * Looked up on the current screen each call, so it only works while the filters screen is
     * shown.
     */
    private fun showMatches() = screen.findViewById<android.widget.Button>(R.id.showMatchesBtn)

    @Test
    fun `a country, a year range and a metal chosen on the filters screen narrow the results`() {
        type("dollar")
        // The first page of "dollar" holds five of its six matches.
        awaitMain { (results.adapter?.itemCount ?: 0) == 5 }
        // button opens the filters screen.
        screen.findViewById<View>(R.id.button).performClick()
        awaitMain { isOn(SearchCoinFiltersRoute::class) }
        // The country picker lists the asset's countries, the top ones first.
        screen.findViewById<View>(R.id.countriesContainer).performClick()
        awaitMain { isOn(SelectCountryFiltersRoute::class) && (screen.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("Top countries", "United States", "France", "Germany", "United Kingdom", "China", "Other countries"),
            rows(screen.findViewById(R.id.recyclerView)).take(7).map { text(it, R.id.labelText) ?: (it as android.widget.TextView).text.toString() })
        // Leaves the picker without choosing, so pickCountry opens it again from the filters
        // screen.
        nav.popBackStack()
        pickCountry("Canada")
        val countries = screen.findViewById<RecyclerView>(R.id.countriesList)
        // Canada among the "dollar" matches gives two coins, the Loonie and the Silver Maple Leaf
        // shown below.
        awaitMain { rows(countries).map { text(it, R.id.titleText) } == listOf("Canada") && showMatches().text == "Show 2 matches" }
        assertEquals(listOf("Canada"), rows(countries).map { text(it, R.id.titleText) })
        assertEquals("Show 2 matches", showMatches().text)
        showMatches().performClick()
        awaitMain { isOn(SearchCoinsRoute::class) && shownNames() == listOf("Loonie", "Silver Maple Leaf") }
        assertEquals(listOf("Loonie", "Silver Maple Leaf"), shownNames())

        // Again: the chosen country is dropped for another, a year range and silver are set.
        screen.findViewById<View>(R.id.button).performClick()
        // The filters screen reopens with Canada still chosen as its single row.
        awaitMain { isOn(SearchCoinFiltersRoute::class) && rows(screen.findViewById(R.id.countriesList)).size == 1 }
        // The row's own actionButton removes that country; the wait that follows confirms the list
        // is empty.
        rows(screen.findViewById(R.id.countriesList)).single().findViewById<View>(R.id.actionButton).performClick()
        awaitMain { rows(screen.findViewById(R.id.countriesList)).isEmpty() }
        pickCountry("United States")
        // The years are chosen on their dialog: an end before the start keeps it open with the end marked.
        screen.findViewById<View>(R.id.yearContainer).performClick()
        // An end year before the start year is rejected: the dialog stays open and
        // yearToInputLayout gets its error.
        val dialogView = chooseYears("2010", "1990")
        assertTrue(dialogView.findViewById<TextInputLayout>(R.id.yearToInputLayout).isErrorEnabled)
        // Reuses the dialog that is still open, now with a valid range.
        chooseYears("1900", "1950")
        // A valid range closes the dialog and shows as "from-to" on the filters screen.
        awaitMain { yearDialog() == null && screen.findViewById<android.widget.TextView>(R.id.yearText).text == "1900-1950" }
        assertEquals("1900-1950", screen.findViewById<android.widget.TextView>(R.id.yearText).text.toString())
        // Tapping the Silver tag row in compositionsList adds that metal to the filters.
        rows(screen.findViewById(R.id.compositionsList)).first { text(it, R.id.tagText) == "Silver" }.performClick()
        // The label is not pluralised, so one coin reads "Show 1 matches".
        awaitMain { showMatches().text == "Show 1 matches" }
        showMatches().performClick()
        awaitMain { isOn(SearchCoinsRoute::class) && shownNames() == listOf("Morgan Dollar") }
        assertEquals(listOf("Morgan Dollar"), shownNames())
        // SearchRepository comes from the global Koin context shared with the screens. Its filters
        // hold only United States, confirming Canada was dropped, along with the year range and
        // silver.
        assertEquals(SearchCoinFiltersUi(countries = listOf("United States"), year = CoinYearFilterUi(1900, 1950), compositions = setOf(CoinCompositionFilterUi.SILVER)),
            GlobalContext.get().get<SearchRepository>().filters.value)
        // The filters button carries its badge while filters are set.
        assertTrue(screen.findViewById<View>(R.id.filtersBtnBadge).isVisible)
    }

    @Test
    fun `the filters' reset clears the chosen filters`() {
        screen.findViewById<View>(R.id.button).performClick()
        awaitMain { isOn(SearchCoinFiltersRoute::class) }
        pickCountry("Canada")
        screen.findViewById<View>(R.id.yearContainer).performClick()
        chooseYears("1900", "1950")
        // The title bar's main action is the reset; the !! throws if the bar has no action view.
        val reset = screen.findViewById<TitleBarView>(R.id.titleBar).getMainActionView()!!
        // The reset becomes enabled only once a filter is set, here a country and a year range.
        awaitMain { reset.isEnabled && screen.findViewById<android.widget.TextView>(R.id.yearText).text == "1900-1950" }
        assertTrue(reset.isEnabled)

        reset.performClick()
        awaitMain { rows(screen.findViewById(R.id.countriesList)).isEmpty() && !reset.isEnabled }
        assertTrue(rows(screen.findViewById(R.id.countriesList)).isEmpty())
        // With no year range set, the year card is hidden.
        assertFalse(screen.findViewById<View>(R.id.yearCard).isVisible)
        assertFalse(reset.isEnabled)
    }

    @Test
    fun `a popular group opens with its coins`() {
        val groups = screen.findViewById<RecyclerView>(R.id.popularGroupsList)
        // 4000 px of exact height leaves room for all six groups.
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        groups.layout(0, 0, 1080, 4000)
        // The second group is the dollar coins.
        groups.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        awaitMain { nav.currentDestination?.hasRoute(PopularCoinsGroupRoute::class) == true }
        // The opened route carries DOLLAR_COINS as its group argument.
        assertEquals(CoinPopularGroup.DOLLAR_COINS, nav.currentBackStackEntry!!.toRoute<PopularCoinsGroupRoute>().coinPopularGroup)
        val coins = screen.findViewById<RecyclerView>(R.id.coinsList)
        // The dollar group lists three coins.
        awaitMain { (coins.adapter?.itemCount ?: 0) == 3 }
        coins.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        coins.layout(0, 0, 1080, 4000)
        val names = (0 until coins.childCount).map { coins.getChildAt(it).findViewById<android.widget.TextView>(R.id.coinName).text.toString() }
        assertEquals(listOf("Morgan Dollar", "Sacagawea Dollar", "Loonie"), names)
    }

    @Test
    fun `a popular group's prices follow a change of the preferred currency`() {
        val groups = screen.findViewById<RecyclerView>(R.id.popularGroupsList)
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        groups.layout(0, 0, 1080, 4000)
        groups.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        awaitMain { nav.currentDestination?.hasRoute(PopularCoinsGroupRoute::class) == true }
        val coins = screen.findViewById<RecyclerView>(R.id.coinsList)
        // Lays the list out again on each call, so rows bound anew after a price change show their
        // new text.
        fun prices(): List<String> {
            coins.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            coins.layout(0, 0, 1080, 4000)
            return (0 until coins.childCount).map { coins.getChildAt(it).findViewById<android.widget.TextView>(R.id.coinAvgPrice).text.toString() }
        }
        awaitMain { prices().size == 3 }
        // Prices start in dollars, each prefixed with "≈".
        assertEquals(listOf("≈$60.00", "≈$3.00", "≈$2.50"), prices())
        // The euro is chosen while the group is shown: its coins are priced again.
        kotlinx.coroutines.runBlocking {
            // runBlocking because these repository calls suspend; the rates check must report
            // success before the euro is chosen.
            assertTrue(GlobalContext.get().get<app.currency.repository.PreferredCurrencyRepository>().checkCurrencyRatesNeedToUpdate(false).isSuccess)
            GlobalContext.get().get<app.currency.PreferredCurrencyInteractor>().setPreferredCurrency("EUR")
        }
        // Each euro price is the dollar price times 0.92: 60.00 to 55.20, 3.00 to 2.76 and 2.50 to
        // 2.30. The group screen stays open and picks them up without any navigation.
        awaitMain { prices() == listOf("≈€55.20", "≈€2.76", "≈€2.30") }
        assertEquals(listOf("≈€55.20", "≈€2.76", "≈€2.30"), prices())
    }
}
