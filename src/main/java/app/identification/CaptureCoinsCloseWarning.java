/*
 * Holds one shared RequestKeyHolder typed with Unit and built from the string
 * "CaptureCoinsCloseWarning"; the public constructor also accepts other keys.
 */
package app.identification;

import app.requestkey.RequestKeyHolder;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class CaptureCoinsCloseWarning extends RequestKeyHolder<Unit> {
    @NotNull
    public static final CaptureCoinsCloseWarning CAPTURE_COINS_CLOSE_WARNING = new CaptureCoinsCloseWarning("CaptureCoinsCloseWarning");

    public CaptureCoinsCloseWarning(String str) {
        super(str);
    }
}
