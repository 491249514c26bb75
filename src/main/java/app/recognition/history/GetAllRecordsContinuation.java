/*
 * Holds the paused state of the data source's getAllRecords coroutine. When the awaited work
 * finishes, invokeSuspend stores the value, sets the resume flag in label and calls getAllRecords
 * again with this object, so it picks up after the point where it suspended.
 */
package app.recognition.history;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coin.identifier.features.identification.data.datasource.local.recognition.history.CoinRecognitionHistoryLocalDataSourceImpl", f = "CoinRecognitionHistoryLocalDataSourceImpl.kt", l = 27, m = "getAllRecords")
public final class GetAllRecordsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * The data source whose getAllRecords is re-entered on each resume.
     */
    public final CoinRecognitionHistoryLocalDataSourceImpl dataSource;

    public GetAllRecordsContinuation(CoinRecognitionHistoryLocalDataSourceImpl recognitionHistoryLocalDataSourceImpl, ContinuationImpl continuation) {
        super(continuation);
        this.dataSource = recognitionHistoryLocalDataSourceImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Sign bit marks a resume; without it the function would treat the call as new and create
        // another continuation.
        this.label |= Integer.MIN_VALUE;
        return dataSource.getAllRecords(this);
    }
}
