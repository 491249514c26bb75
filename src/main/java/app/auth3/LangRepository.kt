/*
 * Tracks the app's display language as a StateFlow, seeded from the first per-app locale or else
 * the default locale, and re-read on updateLang. Locales map to Lang entries by language code,
 * with Chinese split between the ZH_CN and ZH_TW entries.
 */
package app.auth3

import androidx.appcompat.app.AppCompatDelegate
import coin.identifier.core.data.model.Lang
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Locale

class LangRepository : repository.LangRepository {

    private val langState = MutableStateFlow(getDeviceLang())
    private val langStateFlow = langState.asStateFlow()

    private fun getDeviceLang(): Lang {
        val localeList = AppCompatDelegate.getApplicationLocales()
        val firstLocale = if (localeList.isEmpty) null else localeList.get(0)
        return firstLocale?.toLang() ?: Locale.getDefault().toLang()
    }

    private fun Locale.toLang(): Lang {
        val l = language
        val lcs = toString()
        // ZH_CN is tried first, so a locale matching both entries, or neither, resolves to ZH_CN.
        return if (l == "zh") {
            listOf(Lang.ZH_CN, Lang.ZH_TW)
                .find {
                    lcs.contains(other = it.code, ignoreCase = true)
                            || lcs.endsWith(suffix = it.suffix, ignoreCase = true)
                } ?: Lang.ZH_CN
        } else {
            // Any language with no matching entry falls back to EN.
            Lang.entries
                .find { it.lang == l }
                ?: Lang.EN
        }.also {
            timber.log.Timber.tag(TAG)
            timber.log.Timber.d("Locale.toLang: locale=$this language=${this.language}, found lang=$it")
        }
    }

    override fun updateLang() {
        // StateFlow ignores an equal value, so collectors see an emission only when the resolved
        // language actually changes.
        langState.value = getDeviceLang()
        timber.log.Timber.tag(TAG)
        timber.log.Timber.i("checkLangUpdated: lang=${langState.value}")
    }

    override fun getLangFlow(): StateFlow<Lang> = langStateFlow

    private companion object {
        private const val TAG = "LangRepository"
    }
}
