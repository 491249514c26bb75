/*
 * Orders collection users by getCreatedAt, larger value first, because b is passed before a to
 * NullableComparables.compareNullable.
 */
package app.collection;

import app.coin.model.CoinCollectionState;

import comparison.NullableComparables;

import java.util.Comparator;

public final class ScoreDescendingComparator implements Comparator<CoinCollectionState.User> {
  @Override
public final int compare(CoinCollectionState.User a, CoinCollectionState.User b) {
    return NullableComparables.INSTANCE.compareNullable(b.getCreatedAt(), a.getCreatedAt());
  }
}
