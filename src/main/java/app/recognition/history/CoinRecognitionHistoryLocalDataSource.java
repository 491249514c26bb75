/*
 * Declares the local store for coin recognition history as suspending operations for deleting,
 * reading, saving and updating records. Each suspending call returns its result through its
 * trailing continuation. One non-suspending member exposes a Flow of records joined with coin info
 * for callers that observe changes rather than query once.
 */
package app.recognition.history;

import entity.RecognitionHistoryRecordWithCoinInfoDb;
import app.speedtest.model.RecognitionHistoryRecord;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

/**
 * Every suspending call takes its continuation last; several require one specific continuation
 * class instead of Continuation, so only that class can be passed.
 */
public interface CoinRecognitionHistoryLocalDataSource {
    /**
     * Returns Object because, under the Kotlin calling convention, a suspending call either
     * returns its result or returns the coroutine suspension marker and delivers the result later.
     */
    Object deleteRecordById(long id, @NotNull Continuation<? super kotlin.Unit> continuation);

    Object deleteBefore(long date, @NotNull Continuation<? super kotlin.Unit> continuation);

    Object getAllRecords(@NotNull Continuation<? super List<RecognitionHistoryRecord>> continuation);

    /**
     * Not suspending: collectors get a new list each time the Flow emits, instead of a single
     * result.
     */
    @NotNull
    kotlinx.coroutines.flow.Flow<List<RecognitionHistoryRecordWithCoinInfoDb>> getDao();

    Object getRecordByTrackingId(long trackingId, @NotNull Continuation<? super RecognitionHistoryRecord> continuation);

    Object getRecordsBetween(long start, long end, @NotNull Continuation<? super kotlin.Unit> continuation);

    Object saveRecord(@NotNull RecognitionHistoryRecord recognitionHistoryRecord, @NotNull Continuation<? super kotlin.Unit> continuation);

    Object updateRecord(@NotNull Continuation<? super kotlin.Unit> continuation);
}
