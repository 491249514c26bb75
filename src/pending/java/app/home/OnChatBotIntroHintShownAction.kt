package app.home

suspend fun HomeTabViewModel.onChatBotIntroHintShown() {
    // Suspends until the chatbot intro hint is recorded as shown.
    chatbotIntroHintInteractor.markShown()
}
