package chat.hint

import kotlinx.coroutines.flow.StateFlow

/** The chat bot's intro hint on the home tab (ChatBotIntroHintInteractorImpl). */
interface ChatbotIntroHintInteractor {

    /** The hint's visible state: true from a check that lets it show until it was shown. */
    val hintShownState: StateFlow<Boolean>

    fun hintState(): StateFlow<Boolean> = hintShownState

    suspend fun checkShowingHint(): Boolean

    suspend fun onHintShown()
}
