/*
 * Abstract data operations over explore content and its read marks. Suspend methods report through
 * their trailing Continuation. Two Flow methods stream ExploreContentAndReadMarkDb lists: one for
 * everything, one narrowed by an int and a content type. Read marks are saved separately from
 * content rows through saveExploreItem.
 */
package app.coin.database;

import app.database.entity.ExploreContentAndReadMarkDb;
import app.database.entity.ExploreContentDb;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import coin.identifier.core.database.model.ExploreContentTypeDb;
import app.database.entity.ExploreContentReadMarkDb;

import java.util.ArrayList;
import java.util.Set;


import org.jetbrains.annotations.NotNull;

public abstract class ExploreDao {

    public abstract Object insertExploreSection(@NotNull Continuation<? super List<String>> continuation);

    /**
     * Ids come as a Set, so duplicates are collapsed before the call.
     */
    public abstract Object insertExploreItems(@NotNull Set<String> ids, @NotNull Continuation<? super Unit> continuation);

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow<List<ExploreContentAndReadMarkDb>> observeExploreItems();

    public abstract Object insertExploreFilter(@NotNull Continuation<? super String> continuation);

    /**
     * Takes an ArrayList of ExploreContentDb rows and yields only completion (Unit), not the rows
     * themselves.
     */
    public abstract Object getExploreByIds(@NotNull ArrayList<ExploreContentDb> items, @NotNull Continuation<? super Unit> continuation);

    public abstract Object deleteExploreItems(@NotNull Continuation<? super List<ExploreContentDb>> continuation);

    public abstract Object updateExploreItem(@NotNull String id, @NotNull Continuation<? super ExploreContentDb> continuation);

    public abstract Object saveExploreItem(@NotNull ExploreContentReadMarkDb readMark, @NotNull Continuation<? super Unit> continuation);

    /**
     * Takes an int and an ExploreContentTypeDb and returns a Flow, so the caller receives each
     * result as a whole list per emission.
     */
    @NotNull
    public abstract kotlinx.coroutines.flow.Flow<List<ExploreContentAndReadMarkDb>> observeExploreByType(int value, @NotNull ExploreContentTypeDb type);
}
