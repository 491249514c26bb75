/*
 * Supplies one shared request key, "ChooseNewCurrencyAlert", whose result type is Unit, through
 * the RequestKeyHolder base class.
 */
package currency.select;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import app.requestkey.RequestKeyHolder;

public final class ChooseNewCurrencyAlert extends RequestKeyHolder<Unit> {
    @NotNull
    public static final ChooseNewCurrencyAlert INSTANCE = new ChooseNewCurrencyAlert("ChooseNewCurrencyAlert");

    public ChooseNewCurrencyAlert(String requestKey) {
        super(requestKey);
    }
}
