/*
 * Declares one shared request key with a Unit payload, built from the string
 * "DeleteAllChatHistoryWarning" and handed to RequestKeyHolder.
 */
package app.history;

import app.requestkey.RequestKeyHolder;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class DeleteAllChatHistoryWarning extends RequestKeyHolder<Unit> {

    @NotNull
    public static final DeleteAllChatHistoryWarning INSTANCE = new DeleteAllChatHistoryWarning("DeleteAllChatHistoryWarning");

    public DeleteAllChatHistoryWarning(String str) {
        super(str);
    }
}
