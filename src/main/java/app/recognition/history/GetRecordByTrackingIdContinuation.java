/*
 * Holds the paused state of the data source's getRecordByTrackingId coroutine: invokeSuspend saves
 * the resumed value in result, flags label with its sign bit and re-enters getRecordByTrackingId
 * with this object, which reads its step and result back from these fields.
 */
package app.recognition.history;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coin.identifier.features.identification.data.datasource.local.recognition.history.CoinRecognitionHistoryLocalDataSourceImpl", f = "CoinRecognitionHistoryLocalDataSourceImpl.kt", l = 23, m = "getRecordByTrackingId")
public final class GetRecordByTrackingIdContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CoinRecognitionHistoryLocalDataSourceImpl dataSource;

    public GetRecordByTrackingIdContinuation(CoinRecognitionHistoryLocalDataSourceImpl recognitionHistoryLocalDataSourceImpl, ContinuationImpl continuation) {
        super(continuation);
        this.dataSource = recognitionHistoryLocalDataSourceImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The continuation passed here is this object, so the re-entered call resumes instead of
        // starting over.
        return dataSource.getRecordByTrackingId(0L, this);
    }
}
