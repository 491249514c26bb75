/*
 * Shared request key holder, keyed by the string "SelectYearFilter" and typed with
 * CoinYearFilterUi, exposed as a single INSTANCE.
 */
package filter.year.ui;

import app.requestkey.RequestKeyHolder;

import org.jetbrains.annotations.NotNull;

public final class SelectYearFilterOption extends RequestKeyHolder<CoinYearFilterUi> {
    @NotNull
    public static final SelectYearFilterOption INSTANCE = new SelectYearFilterOption("SelectYearFilter");

    public SelectYearFilterOption(String key) {
        super(key);
    }
}
