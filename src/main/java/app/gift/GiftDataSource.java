/*
 * Declares gift data operations: two plain calls, clearCache and setRefreshTimestamp, and six
 * suspending ones that take a Continuation in the Kotlin coroutine style. Each suspending call
 * either returns its value at once or returns a suspension marker and resumes the continuation
 * later.
 */
package app.gift;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import coin.identifier.core.data.model.Lang;

import org.jetbrains.annotations.NotNull;

public interface GiftDataSource {
  public abstract void clearCache();

  public abstract Object loadGifts(@NotNull Continuation<? super Boolean> $completion);

  public abstract Object saveGift(@NotNull Continuation<? super Unit> $completion);

  public abstract Object sendGift(@NotNull Continuation<? super Boolean> $completion);

  /**
   * Resumes with a Kotlin Result, so a failure can arrive as a value rather than as a thrown
   * exception.
   */
  public abstract Object setLanguage(@NotNull Lang language, @NotNull Continuation<? super Result<String>> $completion);

  public abstract Object setNotificationsEnabled(boolean enabled, @NotNull Continuation<? super Unit> $completion);

  public abstract void setRefreshTimestamp(long timestamp);

  public abstract Object saveSettings(@NotNull Continuation<? super Boolean> $completion);
}
