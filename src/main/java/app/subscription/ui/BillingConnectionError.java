/*
 * Declares one shared request key with a Unit payload, built from the string
 * "BillingConnectionError" and handed to RequestKeyHolder.
 */
package app.subscription.ui;

import app.requestkey.RequestKeyHolder;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class BillingConnectionError extends RequestKeyHolder<Unit> {

    @NotNull
    public static final BillingConnectionError INSTANCE = new BillingConnectionError("BillingConnectionError");

    public BillingConnectionError(String str) {
        super(str);
    }
}
