package account.settings

import androidx.lifecycle.viewModelScope
import app.navigation.gift.GiftDialogRoute
import app.navigation2.UiTextResolver
import app.navigation3.DialogData
import app.navigation3.NavigationCommand
import coin.identifier.R
import coin.identifier.core.navigation.route.gift.GiftSource
import kotlinx.parcelize.Parcelize
import app.navigation3.UiText
import coin.identifier.core.data.model.UnitSystem
import coin.identifier.features.account.ui.SettingsItemUi
import coin.identifier.features.account.ui.SettingsOptionType
import gift.interactor.GiftStatusInteractor
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import repository.UserSettingsRepository

// The settings' calls under the names AccountSettingsViewModel and its handlers use, joined to the
// repositories' members in the build.

internal fun UserSettingsRepository.getUnitSystemFlow() = measureUnitsFlow()

internal suspend fun UserSettingsRepository.getUnitSystem() = getMeasureUnits()

internal suspend fun UserSettingsRepository.setUnitSystem(unitSystem: UnitSystem) = setMeasureUnits(unitSystem)

/** Haptics are on until the user turns them off (as the app's clicks read it). */
internal fun UserSettingsRepository.getHapticsEnabledFlow() = useHapticsFlow().map { it ?: true }

internal suspend fun UserSettingsRepository.setHapticsEnabled(isEnabled: Boolean) = setUseHaptics(isEnabled)

/** Saving media is on by default (SavingMediaFilesFlow). */
internal fun UserSettingsRepository.getSaveMediaFlow() = savingMediaFilesFlow().map { it ?: true }

internal suspend fun UserSettingsRepository.setSaveMediaEnabled(isEnabled: Boolean) = setSaveMediaFiles(isEnabled)

internal suspend fun GiftStatusInteractor.isGiftAvailable() = loadGiftsIfEligible()

/** A message with an OK button, as the screen shows its messages (AlertDialogFragment). */
@Parcelize
internal class SettingsMessage(private val message: UiText) :
    DialogData(UiText.Empty, message, DialogData.ButtonSpec.TextButton(android.R.string.ok))

internal fun AccountSettingsViewModel.showMessage(message: UiText) = showDialog(SettingsMessage(message))

internal fun AccountSettingsViewModel.setUnitSystem(unitSystem: UnitSystem) {
    viewModelScope.launch { selectUnitSystemCoroutine(this@setUnitSystem, unitSystem) }
}

internal fun AccountSettingsViewModel.setCurrencyCode(currencyCode: String) {
    viewModelScope.launch { selectCurrencyCodeCoroutine(this@setCurrencyCode, currencyCode) }
}

/** A tapped settings row: units and currency open their pickers, switches toggle, links, the gift, the share sheet and the privacy options open. */
internal fun AccountSettingsViewModel.onSettingClick(item: SettingsItemUi) {
    val type = when (item) {
        is SettingsItemUi.OptionItem -> item.type
        is SettingsItemUi.SwitchOption -> item.type
        is SettingsItemUi.HeaderItem -> return
    }
    viewModelScope.launch {
        when (type) {
            SettingsOptionType.MEASUREMENT_UNITS -> UnitSystemClickHandler(this@onSettingClick).run()
            SettingsOptionType.PREFERRED_CURRENCY -> CurrencySelectHandler(this@onSettingClick).run()
            SettingsOptionType.HAPTICS -> HapticsToggleHandler(this@onSettingClick, item).run()
            SettingsOptionType.SAVE_MEDIA_FILES -> SaveMediaToggleHandler(this@onSettingClick, item).run()
            SettingsOptionType.CONTACT_US -> OpenUrlHandler(this@onSettingClick).run()
            SettingsOptionType.TERMS_OF_USE -> navigateToUrl(appUrlsProvider.termsOfUseUrl)
            SettingsOptionType.PRIVACY_POLICY -> navigateToUrl(appUrlsProvider.privacyPolicyUrl)
            SettingsOptionType.LOGOUT -> showDialog(SignOutOption.DEFAULT)
            SettingsOptionType.GIFT -> navigate(GiftDialogRoute(GiftSource.SETTINGS))
            SettingsOptionType.INVITE_FRIENDS -> commandQueue.enqueue(NavigationCommand.ShareText(
                UiTextResolver.resWithArgs(R.string.account_settings_invite_text, UiText.ResText(R.string.app_name))))
            SettingsOptionType.HOW_TO_DELETE_ACCOUNT -> navigateToUrl(appUrlsProvider.howToDeleteAccountUrl)
            SettingsOptionType.CONSENT_PRIVACY_SETTINGS -> userConsentStatusInteractor.showPrivacyOptionsForm()
        }
    }
}
