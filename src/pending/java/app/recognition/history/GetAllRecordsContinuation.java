package app.recognition.history;

import org.jetbrains.annotations.NotNull;

import kotlin.qe.c_2;
import kotlin.qe.e_2;

/**
 * Continuation for getAllRecords, which has a single suspension point.
 */
@e_2(c = "coin.identifier.features.identification.data.datasource.local.recognition.history.CoinRecognitionHistoryLocalDataSourceImpl", f = "CoinRecognitionHistoryLocalDataSourceImpl.kt", l = 27, m = "getAllRecords")
public final class GetAllRecordsContinuation extends c_2 {
    public Object result;
    public int label;
    public final RecognitionHistoryLocalDataSourceImpl dataSource;

    public GetAllRecordsContinuation(RecognitionHistoryLocalDataSourceImpl recognitionHistoryLocalDataSourceImpl, c_2 continuation) {
        super(continuation);
        this.dataSource = recognitionHistoryLocalDataSourceImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters getAllRecords with this continuation; the sign bit set above marks it as a
        // resume, not a fresh start.
        return dataSource.getAllRecords(this);
    }
}
