package app.collection;

import app.coin.model.CoinInCollection;

import comparison.NullableComparables;

import java.util.Comparator;

public final class ValueDescendingComparator<T> implements Comparator<CoinInCollection> {
  @Override
public final int compare(CoinInCollection a, CoinInCollection b) {
    // The swapped arguments put the newest addedAt first.
    return NullableComparables.compareNullable(b.addedAt, a.addedAt);
  }
}
