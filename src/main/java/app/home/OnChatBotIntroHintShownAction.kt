/*
 * Tells the chatbot intro hint interactor that the hint was shown, suspending until it returns.
 */
package app.home

suspend fun HomeTabViewModel.onChatBotIntroHintShownAction() {
    chatbotIntroHintInteractor.onHintShown()
}
