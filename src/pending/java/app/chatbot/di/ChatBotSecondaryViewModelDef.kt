/*
 * Builds a ChatHistoryViewModel whenever Koin runs its factory definition. On each call it fetches
 * a SavedStateHandle, the chat history and chat repositories, and the analytics tracker from the
 * requesting scope, then passes them to the constructor by position. The parameters holder is
 * ignored, and a missing binding makes its get throw.
 */
package app.chatbot.di

import androidx.lifecycle.SavedStateHandle
import chat.repository.ChatRepository
import chatbot.data.history.ChatHistoryRepository
import chatbot.history.ChatHistoryViewModel
import coin.identifier.features.chatbot.ui.analytic.IChatBotAnalyticEventsTracker
import app.di2.ParametersHolder
import org.koin.core.scope.Scope

class ChatBotSecondaryViewModelDef : Function2<Scope, ParametersHolder, Any?> {

    override fun invoke(definitionScope: Scope, parametersHolder: ParametersHolder): Any? {
        return ChatHistoryViewModel(
            definitionScope.get(
                SavedStateHandle::class,
                null,
                null
            ),
            definitionScope.get<ChatHistoryRepository>(ChatHistoryRepository::class, null, null),
            definitionScope.get<ChatRepository>(ChatRepository::class, null, null),
            definitionScope.get<IChatBotAnalyticEventsTracker>(
                IChatBotAnalyticEventsTracker::class,
                null,
                null
            )
        )
    }

}
