/*
 * Builds a ChatBotChatViewModel each time Koin's factory for it runs, pulling six dependencies
 * from the scope that asked: the saved state handle, chat repository, prompt service, scheduler,
 * billing connection and analytics tracker. Each get passes no qualifier and no parameters, so
 * only the default binding for each type is used, and the holder argument goes unused.
 */
package app.chatbot.di

import androidx.lifecycle.SavedStateHandle
import app.chat.history.Scheduler
import app.chatbot.chat.ChatBotChatViewModel
import app.chatbot.prompt.PromptService
import billing.connection.BillingConnection
import chat.repository.ChatRepository
import coin.identifier.features.chatbot.ui.analytic.IChatBotAnalyticEventsTracker
import app.di2.ParametersHolder
import org.koin.core.scope.Scope

class ChatBotViewModelDef : Function2<Scope, ParametersHolder, Any?> {

    override fun invoke(definitionScope: Scope, parametersHolder: ParametersHolder): Any? {
        return ChatBotChatViewModel(
            definitionScope.get(SavedStateHandle::class, null, null),
            definitionScope.get(ChatRepository::class, null, null),
            definitionScope.get(PromptService::class, null, null),
            definitionScope.get(Scheduler::class, null, null),
            definitionScope.get(BillingConnection::class, null, null),
            definitionScope.get<IChatBotAnalyticEventsTracker>(
                IChatBotAnalyticEventsTracker::class,
                null,
                null
            )
        )
    }

}
