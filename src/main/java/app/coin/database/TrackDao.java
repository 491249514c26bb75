/*
 * Abstract data operations over ChatHistoryDb rows and the ChatHistoryWithLastMessageDbView view.
 * Suspend methods report through their Continuation, and saveTrack yields a Long. observeTracks
 * streams lists of the view without suspending.
 */
package app.coin.database;


import entity.ChatHistoryDb;
import entity.ChatHistoryWithLastMessageDbView;
import java.util.List;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;

public abstract class TrackDao {

    public abstract Object getTrackById(long id, @NotNull Continuation<? super ChatHistoryDb> continuation);

    public abstract Object saveTrack(@NotNull ChatHistoryDb chatHistory, @NotNull Continuation<? super Long> continuation);

    /**
     * Takes a long id and a boolean flag, and yields only completion.
     */
    public abstract Object setTrackPlayed(long id, boolean flag, @NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    public abstract Object clearTracks(@NotNull Continuation<? super kotlin.Unit> continuation);

    /**
     * Takes no arguments but yields a list of the joined view rather than plain rows.
     */
    public abstract Object insertTrack(@NotNull Continuation<? super List<ChatHistoryWithLastMessageDbView>> continuation);

    public abstract Object deleteTrack(long id, @NotNull Continuation<? super kotlin.Unit> continuation);

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow<List<ChatHistoryWithLastMessageDbView>> observeTracks();
}
