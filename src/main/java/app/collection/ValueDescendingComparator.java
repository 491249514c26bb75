/*
 * Orders coins in a collection by getAddedAt, larger value first, because b is passed before a to
 * compareNullable.
 */
package app.collection;

import app.coin.model.CoinInCollection;

import comparison.NullableComparables;

import java.util.Comparator;

public final class ValueDescendingComparator implements Comparator<CoinInCollection> {
  @Override
public final int compare(CoinInCollection a, CoinInCollection b) {
    return NullableComparables.INSTANCE.compareNullable(b.getAddedAt(), a.getAddedAt());
  }
}
