package app.coin.database;

import chat.GetTrackContinuation;
import chat.InsertTrackContinuation;
import chat.SaveTrackContinuation;
import chatbot.data.history.ClearAllChatHistoryCoroutine;
import chatbot.data.history.DeleteChatHistoryCoroutine;
import app.database.entity.ChatHistory;

import org.jetbrains.annotations.NotNull;

/**
 * Suspending accessors; only observeTracks returns without a continuation.
 */
public abstract class TrackDao {

    public abstract Object getTrackById(long id, @NotNull GetTrackContinuation continuation);

    public abstract Object saveTrack(@NotNull ChatHistory chatHistory, @NotNull SaveTrackContinuation continuation);

    /**
     * The boolean comes after the id; both are primitives, so argument order matters.
     */
    public abstract Object setTrackPlayed(long id, boolean flag, @NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    public abstract Object clearTracks(@NotNull ClearAllChatHistoryCoroutine continuation);

    public abstract Object insertTrack(@NotNull InsertTrackContinuation continuation);

    public abstract Object deleteTrack(long id, @NotNull DeleteChatHistoryCoroutine continuation);

    /**
     * Returns without suspending.
     */
    @NotNull
    public abstract kotlinx.coroutines.flow.Flow observeTracks();
}
