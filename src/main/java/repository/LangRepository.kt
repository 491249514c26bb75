package repository

import coin.identifier.core.data.model.Lang
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's content language: the locale set for the app, else the device's, as a [Lang]
 * (app.auth3.LangRepository).
 */
interface LangRepository {

    /** Reads the locales again; the flow emits only when the language changed. */
    fun updateLang()

    fun getLangFlow(): StateFlow<Lang>
}
