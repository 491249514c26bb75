package app.collection;

import app.requestkey.RequestKeyHolder;

import org.jetbrains.annotations.NotNull;

public final class CollectionSelectionResultKey extends RequestKeyHolder<CoinCollectionSelectionResult> {
  @NotNull
  public static final CollectionSelectionResultKey INSTANCE = new CollectionSelectionResultKey("CoinCollectionSelectionResult");

  /** The fragment result key (INSTANCE's), for listeners that name the class. */
  @NotNull
  public static final String KEY = "CoinCollectionSelectionResult";

  public CollectionSelectionResultKey(String key) {
    super(key);
  }
}
