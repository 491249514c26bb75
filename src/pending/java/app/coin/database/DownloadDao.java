package app.coin.database;

import download.UpdatePathContinuation;
import download.UpdateProgressContinuation;
import download.UpdateStatusContinuation;
import app.database.entity.ChatMessage;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

/**
 * Suspending accessors, except the two observe methods, which return without suspending.
 */
public abstract class DownloadDao {

    public abstract Object updateDownloadPath(long id, @NotNull String path, @NotNull UpdatePathContinuation continuation);

    /**
     * Accepts any Continuation of Unit, so unlike the rest it can be awaited from any suspend
     * function.
     */
    public abstract Object saveDownload(@NotNull ChatMessage chatMessage, @NotNull Continuation<? super Unit> continuation);

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow observeDownloads();

    public abstract Object getDownload(@NotNull ChatMessage chatMessage, @NotNull Continuation<? super ChatMessage> continuation);

    public abstract Object deleteDownload(long timestamp, @NotNull Continuation<? super Unit> continuation);

    /**
     * The int progress comes before the long id; a swap would need an explicit widening or
     * narrowing.
     */
    public abstract Object updateProgress(int progress, long id, @NotNull UpdateProgressContinuation continuation);

    public abstract Object updateDownloadStatus(long id, @NotNull UpdateStatusContinuation continuation);

    /**
     * Returns at once for the given id; no continuation.
     */
    @NotNull
    public abstract kotlinx.coroutines.flow.Flow observeDownload(long id);
}
