package app.coin.database;

import app.database.entity.CoinSideImageDb;
import identification.InsertProfileContinuation;
import identification.SaveProfileContinuation;
import identification.UpdateProfileContinuation;

import org.jetbrains.annotations.NotNull;

/**
 * Suspending accessors; each may return the suspended marker instead of a value.
 */
public abstract class ProfileDao {

    public abstract Object saveProfile(@NotNull CoinSideImageDb sideImage, @NotNull SaveProfileContinuation continuation);

    public abstract Object getProfileById(long id, @NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    public abstract Object insertProfile(@NotNull InsertProfileContinuation continuation);

    public abstract Object updateProfile(long id, @NotNull UpdateProfileContinuation continuation);
}
