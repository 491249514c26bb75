/*
 * Builds the chat bot Koin module from ChatBotLambda's branch 0 declarations.
 */
package app.chatbot.di

import org.koin.core.module.Module
import org.koin.dsl.module

@Suppress("UNCHECKED_CAST")
val chatBotModule: Module = module(moduleDeclaration = ChatBotLambda(0) as Module.() -> Unit)
