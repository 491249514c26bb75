/*
 * Holds one shared RequestKeyHolder typed with Unit and built from the string
 * "DeleteAccountWarning"; the public constructor also accepts other keys.
 */
package editprofile;

import app.requestkey.RequestKeyHolder;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class DeleteAccountWarningEvent extends RequestKeyHolder<Unit> {
    @NotNull
    public static final DeleteAccountWarningEvent DELETE_ACCOUNT_WARNING = new DeleteAccountWarningEvent("DeleteAccountWarning");

    public DeleteAccountWarningEvent(String str) {
        super(str);
    }
}
