package chat.hint

import kotlinx.coroutines.flow.StateFlow

/** The chat bot's intro hint on the home tab (ChatBotIntroHintInteractorImpl). */
interface ChatbotIntroHintInteractor {

    val hintShownState: StateFlow<Boolean>

    suspend fun checkShowingHint(): Boolean

    suspend fun onHintShown()
}
