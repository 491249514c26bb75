/*
 * Abstract data operations over the TalriFen content, coin and collecting-mark entities. Suspend
 * methods return a boxed result or the suspended marker, and deliver the real value through the
 * trailing Continuation. The two Flow methods stream content joined with its coins, either as the
 * whole list or for one key.
 */
package app.coin.database;

import app.database.entity.TalriFenCoinDb;
import app.database.entity.TalriFenContentDb;
import app.database.entity.TalriFenContentWithCoinsDb;
import java.util.List;
import kotlin.coroutines.Continuation;
import app.database.entity.TalriFenCollectingMarkDb;

import java.util.Set;


import org.jetbrains.annotations.NotNull;

public abstract class ContentDao {

    public abstract Object insertContent(@NotNull Continuation<? super kotlin.Unit> continuation);

    /**
     * The ids arrive as a Set, so a key repeated by the caller is passed only once.
     */
    public abstract Object deleteContentIds(@NotNull Set<String> ids, @NotNull Continuation<? super kotlin.Unit> continuation);

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow<List<TalriFenContentWithCoinsDb>> observeContent();

    public abstract Object getContentByKey(@NotNull String key, @NotNull Continuation<? super TalriFenContentDb> continuation);

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow<TalriFenContentWithCoinsDb> observeContentByKey(@NotNull String key);

    /**
     * insertContents takes coin rows while upsertContents takes content rows; the two lists have
     * different element types and are not interchangeable.
     */
    public abstract Object insertContents(@NotNull List<TalriFenCoinDb> items, @NotNull Continuation<? super kotlin.Unit> continuation);

    public abstract Object upsertContents(@NotNull List<TalriFenContentDb> items, @NotNull Continuation<? super kotlin.Unit> continuation);

    public abstract Object insertContentItem(@NotNull Continuation<? super kotlin.Unit> continuation);

    public abstract Object deleteContent(@NotNull Continuation<? super kotlin.Unit> continuation);

    /**
     * Takes a String key yet yields a TalriFenCoinDb through the Continuation, not a content row.
     */
    public abstract Object updateContentTitle(@NotNull String key, @NotNull Continuation<? super TalriFenCoinDb> continuation);

    public abstract Object saveContentState(@NotNull TalriFenCollectingMarkDb collectingMark, @NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
}
