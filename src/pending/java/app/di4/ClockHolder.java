/*
 * Exposes one module, built once at class load by CleanerModuleFactory from a ChatBotLambda
 * created with 1.
 */
package app.di4;

import app.chatbot.di.ChatBotLambda;
import di.CleanerModuleFactory;

import modules.KoinModule;

import org.jetbrains.annotations.NotNull;

public final class ClockHolder {
    @NotNull
    public static final KoinModule instance = CleanerModuleFactory.createModule(new ChatBotLambda(1));

    public ClockHolder() {
    }
}
