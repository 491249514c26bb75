package app.coin.database;

import app.database.entity.RecognitionHistoryRecord;
import app.history2.ClearHistoryContinuation;
import app.history2.UpdateCoinInfoIdReferenceContinuation;
import app.history2.UpdateHistoryContinuation;
import app.recognition.history.GetAllRecordsContinuation;
import app.recognition.history.SaveRecordContinuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

/**
 * Suspending accessors; a return may be the suspended marker rather than a record.
 */
public abstract class RecordDao {

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow observeRecords();

    /**
     * Shares SaveRecordContinuation with saveRecord, so both run inside one suspend function's
     * frame.
     */
    public abstract Object getRecordById(long id, @NotNull SaveRecordContinuation continuation);

    /**
     * The order is old id, then new id; both are longs, so a swap is not caught at compile time.
     */
    public abstract Object deleteRecord(long oldId, long newId, @NotNull UpdateCoinInfoIdReferenceContinuation continuation);

    public abstract Object saveRecord(@NotNull RecognitionHistoryRecord record, @NotNull SaveRecordContinuation continuation);

    public abstract Object clearRecords(@NotNull ClearHistoryContinuation continuation);

    public abstract Object findRecord(long id, @NotNull UpdateHistoryContinuation continuation);

    public abstract Object getAllRecords(@NotNull GetAllRecordsContinuation continuation);

    public abstract Object removeRecord(long id, @NotNull ContinuationImpl continuation);
}
