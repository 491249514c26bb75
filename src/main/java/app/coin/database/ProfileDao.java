/*
 * Abstract suspend operations over CoinSideImageDb rows, each reporting through its trailing
 * Continuation. saveProfile yields a Long, insertProfile yields a list, updateProfile yields one
 * row for a long id, and getProfileById yields only completion.
 */
package app.coin.database;

import java.util.List;
import kotlin.coroutines.Continuation;
import app.database.entity.CoinSideImageDb;

import org.jetbrains.annotations.NotNull;

public abstract class ProfileDao {

    public abstract Object saveProfile(@NotNull CoinSideImageDb sideImage, @NotNull Continuation<? super Long> continuation);

    public abstract Object getProfileById(long id, @NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    public abstract Object insertProfile(@NotNull Continuation<? super List<CoinSideImageDb>> continuation);

    public abstract Object updateProfile(long id, @NotNull Continuation<? super CoinSideImageDb> continuation);
}
