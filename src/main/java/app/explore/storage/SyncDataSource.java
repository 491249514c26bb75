/*
 * Suspending contract for loading records, either all at once with a Long result or since a given
 * date.
 */
package app.explore.storage;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface SyncDataSource {

    Object fetchRecords(@NotNull Continuation<? super Long> $completion);

    Object fetchRecordsSince(long date, @NotNull Continuation<? super Unit> $completion);
}
