package app.gift;

import app.coroutines.frames.ContinuationFrame;
import app.main.CheckReceivedGiftContinuation;

import coin.identifier.core.data.model.Lang;

import gift.interactor.GiftRecord;
import gift.interactor.GiftRequest;

import org.jetbrains.annotations.NotNull;

/**
 * Calls that take a ContinuationFrame complete through it; clearCache and setRefreshTimestamp
 * return without one.
 */
public interface GiftDataSource {
  public abstract void clearCache();

  public abstract Object loadGifts(@NotNull ContinuationFrame $completion);

  public abstract Object saveGift(@NotNull GiftRecord gift);

  public abstract Object sendGift(@NotNull GiftRequest request);

  public abstract Object setLanguage(@NotNull Lang language, @NotNull ContinuationFrame $completion);

  public abstract Object setNotificationsEnabled(boolean enabled, @NotNull ContinuationFrame $completion);

  public abstract void setRefreshTimestamp(long timestamp);

  public abstract Object saveSettings(@NotNull CheckReceivedGiftContinuation settings);
}
