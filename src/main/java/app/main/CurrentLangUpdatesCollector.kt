/*
 * Coroutine body, launched into langJob by OnCreateCoroutine, that collects language changes from
 * langRepository and passes each emitted language to LangChangeCollector.
 */
package app.main

import coin.identifier.core.data.model.Lang
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class CurrentLangUpdatesCollector(
    private val viewModel: MainActivityStartViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {

        val langRepository = viewModel.langRepository

        // The ref is seeded with the value read before collecting. If the first emission is that
        // same object, LangChangeCollector sees no change and skips the analytics call.
        val currentLang = Ref.ObjectRef<Lang>().apply {
            element = langRepository.getLangFlow().value
        }

        langRepository.getLangFlow().collect(
            LangChangeCollector(currentLang, viewModel)
        )
    }
}
