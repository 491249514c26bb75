package app.explore.storage;

import content.update.ContentUpdateCoroutine;
import content.update.IsCacheExpiredContinuation;

import org.jetbrains.annotations.NotNull;

public interface SyncDataSource {

    Object fetchRecords(@NotNull ContentUpdateCoroutine $completion);

    /**
     * Same as fetchRecords, but limited by the given date value.
     */
    Object fetchRecordsSince(long date, @NotNull IsCacheExpiredContinuation $completion);
}
