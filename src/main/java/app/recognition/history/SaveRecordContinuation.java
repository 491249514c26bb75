/*
 * Holds the paused state of the data source's saveRecord coroutine, which has three suspension
 * points. The record is kept in a field so it is still there when the coroutine resumes.
 * invokeSuspend stores the resumed value, flags label as resuming and re-enters saveRecord with
 * this object, which picks the next step from label.
 */
package app.recognition.history;

import app.speedtest.model.RecognitionHistoryRecord;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coin.identifier.features.identification.data.datasource.local.recognition.history.CoinRecognitionHistoryLocalDataSourceImpl", f = "CoinRecognitionHistoryLocalDataSourceImpl.kt", l = {16,
        17, 19}, m = "saveRecord")
public final class SaveRecordContinuation extends ContinuationImpl {
    public Object result;

    // The record being saved, carried across the three suspensions.
    public RecognitionHistoryRecord record;

    public int label;
    public final CoinRecognitionHistoryLocalDataSourceImpl dataSource;

    public SaveRecordContinuation(CoinRecognitionHistoryLocalDataSourceImpl recognitionHistoryLocalDataSourceImpl, ContinuationImpl continuation) {
        super(continuation);
        this.dataSource = recognitionHistoryLocalDataSourceImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The low bits of label pick which of the three steps comes next.
        return dataSource.saveRecord(null, this);
    }
}
