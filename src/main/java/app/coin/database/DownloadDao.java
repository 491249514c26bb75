/*
 * Abstract data operations over ChatMessageDb rows. Suspend methods report through their trailing
 * Continuation. The two Flow methods stream either every row or the row for one id, without
 * suspending the caller.
 */
package app.coin.database;


import entity.ChatMessageDb;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public abstract class DownloadDao {

    public abstract Object updateDownloadPath(long id, @NotNull String path, @NotNull Continuation<? super ChatMessageDb> continuation);

    /**
     * Answers the row id the message got.
     */
    public abstract Object saveDownload(@NotNull ChatMessageDb chatMessage, @NotNull Continuation<? super Long> continuation);

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow<List<ChatMessageDb>> observeDownloads();

    public abstract Object getDownload(@NotNull ChatMessageDb chatMessage, @NotNull Continuation<? super Unit> continuation);

    /**
     * Identifies the row by a long named timestamp rather than by an id.
     */
    public abstract Object deleteDownload(long timestamp, @NotNull Continuation<? super Unit> continuation);

    /**
     * Progress comes before id; because an int widens to long, a swapped call made with two ints
     * still compiles, so only the argument order protects this.
     */
    public abstract Object updateProgress(int progress, long id, @NotNull Continuation<? super List<ChatMessageDb>> continuation);

    public abstract Object updateDownloadStatus(long id, @NotNull Continuation<? super Unit> continuation);

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow<ChatMessageDb> observeDownload(long id);
}
