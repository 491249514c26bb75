package app.collection;

import app.requestkey.RequestKeyHolder;

import org.jetbrains.annotations.NotNull;

public final class CollectionSelectionResultKey extends RequestKeyHolder<CoinCollectionSelectionResult> {
  @NotNull
  public static final CollectionSelectionResultKey INSTANCE = new CollectionSelectionResultKey("CoinCollectionSelectionResult");

  public CollectionSelectionResultKey(String key) {
    super(key);
  }
}
