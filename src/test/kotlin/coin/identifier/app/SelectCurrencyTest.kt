/*
 * Tests the currency picker's view model as Koin builds it, with a SavedStateHandle holding the
 * route's arguments. It is given three fiat items, loads the backend's currencies, and must keep
 * only the items whose codes the backend lists. The code from the route must come out marked as
 * selected. The resulting list is polled on the main looper until it holds five rows or 10 s pass.
 */
package coin.identifier.app

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import coin.identifier.core.navigation.route.currency.SelectCurrencySource
import coin.identifier.features.currency.ui.CurrencyFiatUi
import currency.select.CurrencyFiatItem
import currency.select.ListItemUi
import currency.select.SelectCurrencyViewModel
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Shadows.shadowOf

/** The currency picker's view model as the app's graph builds it, the preferred currencies from the stand-in backend. */
@RunWith(ManifestAppRunner::class)
class SelectCurrencyTest {

    private val backend = SignedInBackend()

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    @Test
    fun `the picker loads the backend's currencies, keeps only those, and marks the route's code`() {
        // The keys match the route's argument names, source and selectedCurrencyCode.
        val route = SavedStateHandle(mapOf("source" to SelectCurrencySource.SETTINGS, "selectedCurrencyCode" to "EUR"))
        val viewModel = GlobalContext.get().get<SelectCurrencyViewModel> { parametersOf(route) }
        // XTS is the item the test expects to be dropped, because its code is not among the
        // backend's currencies.
        viewModel.setCurrencyFiatItems(arrayListOf(
            CurrencyFiatItem(CurrencyFiatUi("USD", "$"), "US Dollar"),
            CurrencyFiatItem(CurrencyFiatUi("XTS", "X"), "Testing Code"),
            CurrencyFiatItem(CurrencyFiatUi("EUR", "€"), "Euro"),
        ))
        val deadline = System.currentTimeMillis() + 10_000
        // Five rows make the full result: the warning, two letter headers and two items.
        while (viewModel.currencyItems.value.orEmpty().size < 5 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        // Items are grouped under their first letter, E before U. Only EUR, the route's code, is
        // selected, and only USD has a divider. The display text joins name, code and symbol, with
        // a no-break space before the symbol.
        assertEquals(listOf(
            ListItemUi.AttentionWarning,
            ListItemUi.SortLetterHeader("E"),
            ListItemUi.Item("EUR", "Euro (EUR,\u00A0€)", isSelected = true, hasDivider = false),
            ListItemUi.SortLetterHeader("U"),
            ListItemUi.Item("USD", "US Dollar (USD,\u00A0$)", isSelected = false, hasDivider = true),
        ), viewModel.currencyItems.value)
    }
}
