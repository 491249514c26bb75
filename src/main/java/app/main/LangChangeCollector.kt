/*
 * Reacts to each emitted language by enqueuing user data sync work and, only when the language
 * object differs from the last one seen, sending it to Amplitude analytics.
 */
package app.main

import coin.identifier.core.data.model.Lang
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class LangChangeCollector(
    private val currentLang: Ref.ObjectRef<Lang>,
    private val viewModel: MainActivityStartViewModel
) : FlowCollector<Lang> {

    override suspend fun emit(value: Lang) {
        // Compares by reference, not equals, so an equal but distinct Lang object still counts as
        // a change.
        val langChanged = value !== currentLang.element
        currentLang.element = value

        // Sync work is enqueued on every emission, even an unchanged one; only the second argument
        // says whether the language differed.
        viewModel.userDataInteractor.enqueueSyncWork(
            false,
            langChanged
        )

        if (langChanged) {
            viewModel.amplitudeAnalytics.setAppLanguage(value.langWithSuffix)
        }
    }
}
