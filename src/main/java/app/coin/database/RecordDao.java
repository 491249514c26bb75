/*
 * Abstract data operations over recognition history records. observeRecords streams records joined
 * with their coin info. The suspend methods handle plain RecognitionHistoryRecordDb rows, and
 * saveRecord yields a Long.
 */
package app.coin.database;



import entity.RecognitionHistoryRecordDb;
import entity.RecognitionHistoryRecordWithCoinInfoDb;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;

public abstract class RecordDao {

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow<List<RecognitionHistoryRecordWithCoinInfoDb>> observeRecords();

    public abstract Object getRecordById(long id, @NotNull Continuation<? super RecognitionHistoryRecordDb> continuation);

    /**
     * Takes two longs, old id then new id; a swapped call still compiles, so keep the order.
     */
    public abstract Object deleteRecord(long oldId, long newId, @NotNull Continuation<? super Unit> continuation);

    public abstract Object saveRecord(@NotNull RecognitionHistoryRecordDb record, @NotNull Continuation<? super Long> continuation);

    public abstract Object clearRecords(@NotNull Continuation<? super Unit> continuation);

    /**
     * Yields only completion (Unit), so despite the long id no record comes back to the caller.
     */
    public abstract Object findRecord(long id, @NotNull Continuation<? super Unit> continuation);

    public abstract Object getAllRecords(@NotNull Continuation<? super List<RecognitionHistoryRecordDb>> continuation);

    public abstract Object removeRecord(long id, @NotNull Continuation<? super Unit> continuation);
}
