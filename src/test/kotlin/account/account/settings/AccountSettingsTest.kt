package account.settings

import android.os.Looper
import app.currency.PreferredCurrencyInteractor
import app.navigation3.UiText
import coin.identifier.R
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.SignedInBackend
import coin.identifier.app.endAppStart
import coin.identifier.core.data.model.UnitSystem
import coin.identifier.features.account.ui.SettingsItemUi
import coin.identifier.features.account.ui.SettingsOptionType
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import repository.UserSettingsRepository

/** The account's settings (job 15): the units and the currency switched, stored and shown in the list. */
@RunWith(ManifestAppRunner::class)
class AccountSettingsTest {

    private val backend = SignedInBackend()

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    @Test
    fun `the units and the currency picked are stored and shown in the settings`() {
        val koin = GlobalContext.get()
        val viewModel = koin.get<AccountSettingsViewModel>()
        awaitMain { viewModel.settingsState.value.isNotEmpty() }

        viewModel.setUnitSystem(UnitSystem.IMPERIAL_US)
        viewModel.setCurrencyCode("EUR")
        awaitMain { option(viewModel, SettingsOptionType.PREFERRED_CURRENCY) == UiText.StringText("EUR") &&
            option(viewModel, SettingsOptionType.MEASUREMENT_UNITS) == UiText.ResText(R.string.common_units_imperial) }

        assertEquals(UiText.ResText(R.string.common_units_imperial), option(viewModel, SettingsOptionType.MEASUREMENT_UNITS))
        assertEquals(UiText.StringText("EUR"), option(viewModel, SettingsOptionType.PREFERRED_CURRENCY))
        runBlocking {
            assertEquals(UnitSystem.IMPERIAL_US, koin.get<UserSettingsRepository>().getMeasureUnits())
            assertEquals("EUR", koin.get<PreferredCurrencyInteractor>().getPreferredCurrency().code)
        }
    }

    private fun option(viewModel: AccountSettingsViewModel, type: SettingsOptionType) =
        viewModel.settingsState.value.filterIsInstance<SettingsItemUi.OptionItem>().firstOrNull { it.type == type }?.title

    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }
}
