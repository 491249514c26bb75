package app.recognition.history;

import app.currency.repository.TransformingFlow;
import app.history2.ClearHistoryContinuation;
import app.history2.UpdateCoinInfoIdReferenceContinuation;
import app.history2.UpdateHistoryContinuation;
import app.speedtest.model.RecognitionHistoryRecord;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

/**
 * Every suspending call takes its continuation last; several require one specific continuation
 * class instead of Continuation, so only that class can be passed.
 */
public interface CoinRecognitionHistoryLocalDataSource {
    Object deleteRecordById(long id, @NotNull UpdateHistoryContinuation continuation);

    Serializable getAllRecords(@NotNull Continuation<? super Serializable> continuation);

    @NotNull
    TransformingFlow getDao();

    Object getRecordByTrackingId(long trackingId, @NotNull Continuation<? super RecognitionHistoryRecord> continuation);

    Object getRecordsBetween(long start, long end, @NotNull UpdateCoinInfoIdReferenceContinuation continuation);

    Object saveRecord(@NotNull RecognitionHistoryRecord recognitionHistoryRecord, @NotNull Continuation<? super kotlin.Unit> continuation);

    Object updateRecord(@NotNull ClearHistoryContinuation clearHistoryContinuation);
}
