/*
 * Abstract data operations over SolneVexDb rows. Two suspend methods report through their
 * Continuation, while observeBanners returns a Flow of lists for a given list of string keys
 * without suspending.
 */
package app.coin.database;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.database.entity.SolneVexDb;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public abstract class BannerDao {

    public abstract Object updateBanner(@NotNull SolneVexDb solneVex, @NotNull Continuation<? super Unit> continuation);

    public abstract Object insertBanner(@NotNull Continuation<? super List<SolneVexDb>> continuation);

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow<List<SolneVexDb>> observeBanners(@NotNull ArrayList<String> items);
}
