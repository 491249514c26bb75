/*
 * Receives failures, CoreErrors data keyed by request id, and notices; extending Parcelable lets
 * implementations travel inside Android parcels.
 */
package app.callback;

import android.os.Parcelable;

import app.errors.CoreErrors;

import org.jetbrains.annotations.NotNull;

public interface CallbackListener extends Parcelable {

    void onFailure(Exception exception,@NotNull String message, String details);

    void onData(@NotNull String requestId, @NotNull CoreErrors data);

    void onNotify(@NotNull String requestIdName, @NotNull String failureMessage);
}
