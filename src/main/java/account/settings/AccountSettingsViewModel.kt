/*
 * Builds the account settings screen as a StateFlow of rows, rebuilt from the latest values of
 * seven observed sources. Each time any source emits, the combined values are cast out of the
 * array by position and passed to buildSettingsItems, which also checks gift availability and
 * whether consent is required. The handler classes in this package take this view model and reach
 * its public repositories and interactors to read current settings, write toggles or navigate, so
 * those constructor properties must stay public.
 */
package account.settings

import androidx.lifecycle.viewModelScope
import app.user.profile.UserProfileRepository
import app.data.provider.AppUrlsProvider
import repository.LangRepository
import repository.PremiumStateRepository
import repository.UserSettingsRepository
import gift.interactor.GiftStatusInteractor
import app.currency.PreferredCurrencyInteractor
import app.interactor.UserConsentStatusInteractor
import base.BaseViewModel
import app.navigation3.UiText
import app.navigation2.ofNullableText
import coin.identifier.R
import billing.model.PreferredCurrency
import coin.identifier.core.data.model.UnitSystem
import session.AuthSession as ActiveUser
import coin.identifier.features.account.ui.SettingsItemUi
import coin.identifier.features.account.ui.SettingsOptionType
import coin.identifier.features.account.ui.SettingsItemUi.HeaderItem
import coin.identifier.features.account.ui.SettingsItemUi.OptionItem
import coin.identifier.features.account.ui.SettingsItemUi.SwitchOption
import coin.identifier.features.account.ui.analytic.IAccountAnalyticEventsTracker
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

internal class AccountSettingsViewModel(
    val userSettingsRepository: UserSettingsRepository,
    private val userProfileRepository: UserProfileRepository,
    val preferredCurrencyInteractor: PreferredCurrencyInteractor,
    private val giftStatusInteractor: GiftStatusInteractor,
    val userConsentStatusInteractor: UserConsentStatusInteractor,
    private val premiumStateRepository: PremiumStateRepository,
    private val langRepository: LangRepository,
    val appUrlsProvider: AppUrlsProvider,
    private val trackerAccountAnalyticEvents: IAccountAnalyticEventsTracker
) : BaseViewModel() {

    /**
     * combine emits nothing until all seven flows have emitted at least once, so until then the
     * state holds the empty list. SharingStarted.Eagerly starts collecting in viewModelScope at
     * construction, without waiting for a subscriber, and collection ends when that scope is
     * cancelled.
     */
    val settingsState: StateFlow<List<SettingsItemUi>> =
        combine(
            userSettingsRepository.getUnitSystemFlow(),
            preferredCurrencyInteractor.observePreferredCurrency(),
            userSettingsRepository.getHapticsEnabledFlow(),
            userSettingsRepository.getSaveMediaFlow(),
            userProfileRepository.getUserProfileFlow(),
            premiumStateRepository.observePremiumState(),
            langRepository.getLangFlow()
        ) { array ->
            val unitSystem = array[0] as UnitSystem
            // Array positions follow the argument order of combine above. Reordering the flows
            // without updating these indices makes a cast fail, or, because haptics and save media
            // are both Boolean, silently swaps those two values.
            val preferredCurrency = array[1] as PreferredCurrency
            val hapticsEnabled = array[2] as Boolean
            val saveMediaFiles = array[3] as Boolean
            val user = array[4] as ActiveUser
            // Only a UserSession user counts as logged in. Any other ActiveUser value hides
            // the logout row.
            val isLoggedIn = user is ActiveUser.UserSession
            buildSettingsItems(
                unitSystem = unitSystem,
                preferredCurrency = preferredCurrency,
                hapticsEnabled = hapticsEnabled,
                saveMediaFiles = saveMediaFiles,
                isLoggedIn = isLoggedIn
            )
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Rows come out in a fixed order: app settings header, four app rows, support header, then
     * support rows. With no gift available, no consent required and no logged-in user the list has
     * 11 items; with all three true it has 14.
     */
    private suspend fun buildSettingsItems(
        unitSystem: UnitSystem,
        preferredCurrency: PreferredCurrency,
        hapticsEnabled: Boolean,
        saveMediaFiles: Boolean,
        isLoggedIn: Boolean
    ): List<SettingsItemUi> {
        val items = mutableListOf<SettingsItemUi>()
        items.add(
            HeaderItem(UiText.ResText(R.string.account_settings_section_app_settings))
        )
        // IMPERIAL and IMPERIAL_US share the imperial label, so the row cannot tell them apart.
        // The when has no else branch, so it covers every UnitSystem value, and adding a value
        // forces a new branch here.
        val unitSystemTextRes = when (unitSystem) {
            UnitSystem.METRIC -> R.string.common_units_metric
            UnitSystem.IMPERIAL, UnitSystem.IMPERIAL_US -> R.string.common_units_imperial
        }
        items.add(
            OptionItem(
                type = SettingsOptionType.MEASUREMENT_UNITS,
                title = UiText.ResText(unitSystemTextRes)
            )
        )
        items.add(
            OptionItem(
                type = SettingsOptionType.PREFERRED_CURRENCY,
                title = ofNullableText(preferredCurrency.code)
            )
        )
        // Switch rows carry the current checked value; the toggle handlers write its negation back
        // to the repository.
        items.add(
            SwitchOption(
                type = SettingsOptionType.HAPTICS,
                checked = hapticsEnabled
            )
        )
        items.add(
            SwitchOption(
                type = SettingsOptionType.SAVE_MEDIA_FILES,
                checked = saveMediaFiles
            )
        )
        items.add(
            HeaderItem(UiText.ResText(R.string.account_settings_section_support))
        )
        // Gift availability and consent requirement are read once per rebuild rather than
        // observed, so a change in either shows only after one of the combined flows emits again.
        val isGiftAvailable = giftStatusInteractor.isGiftAvailable()
        if (isGiftAvailable) {
            items.add(
                OptionItem(
                    type = SettingsOptionType.GIFT
                )
            )
        }
        items.add(
            OptionItem(
                type = SettingsOptionType.CONTACT_US
            )
        )
        items.add(
            OptionItem(
                type = SettingsOptionType.INVITE_FRIENDS
            )
        )
        items.add(
            OptionItem(
                type = SettingsOptionType.TERMS_OF_USE
            )
        )
        items.add(
            OptionItem(
                type = SettingsOptionType.PRIVACY_POLICY
            )
        )
        items.add(
            OptionItem(
                type = SettingsOptionType.HOW_TO_DELETE_ACCOUNT
            )
        )
        val isConsentRequired = userConsentStatusInteractor.isConsentRequired()
        if (isConsentRequired) {
            items.add(
                OptionItem(
                    type = SettingsOptionType.CONSENT_PRIVACY_SETTINGS
                )
            )
        }
        // When present, logout is always the final row.
        if (isLoggedIn) {
            items.add(
                OptionItem(
                    type = SettingsOptionType.LOGOUT
                )
            )
        }
        return items
    }
}
