/*
 * Orders CurrencyFiatItem values by name, and compareValues puts a null name before any non-null
 * one.
 */
package currency.select;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class CurrencyComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object t, Object t2) {
        // Both arguments must be CurrencyFiatItem, or the casts throw ClassCastException.
        return ComparisonsKt.compareValues(((CurrencyFiatItem) t).getName(), ((CurrencyFiatItem) t2).getName());
    }
}
