/*
 * Exposes the haptics setting as a StateFlow owned by the view model.
 */
package app.ui.clicks

import repository.UserSettingsRepository
import kotlinx.coroutines.flow.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

class SettingsViewModel(

    userSettingsRepository: UserSettingsRepository

): ViewModel() {

    /**
     * A null stored value counts as enabled; until the first emission arrives the state reads
     * false, and Eagerly starts collecting at once.
     */
    val enabledState = userSettingsRepository.useHapticsFlow().map { it ?: true }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

}
