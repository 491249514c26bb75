package app.coin.database;

import app.album.sync.DeleteAllUserCollectionsContinuation;
import app.album.sync.GetAllCollectionsWithUserDataContinuation;
import app.album.sync.UpdateCoinInCollectionContinuation;
import app.database.entity.CoinInCollectionUserPhotoDb;

import java.util.ArrayList;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

/**
 * Suspending accessors; results may be the suspended marker, not a value.
 */
public abstract class SettingsDao {

    public abstract Object getAllSettings(@NotNull GetAllCollectionsWithUserDataContinuation continuation);

    /**
     * Same signature as findSetting; only the name tells them apart.
     */
    public abstract Object findSettingValue(@NotNull String key, @NotNull ContinuationImpl continuation);

    public abstract Object removeSettingByKey(@NotNull DeleteAllUserCollectionsContinuation continuation);

    public abstract Object deleteSetting(@NotNull String key, @NotNull ContinuationImpl continuation);

    /**
     * Shares UpdateCoinInCollectionContinuation with updateSetting, so both are awaited from one
     * suspend function.
     */
    public abstract Object saveSetting(@NotNull CoinInCollectionUserPhotoDb photo, @NotNull UpdateCoinInCollectionContinuation continuation);

    /**
     * Takes an ArrayList, which may hold duplicates; nothing here removes them.
     */
    public abstract Object insertSetting(@NotNull ArrayList items, @NotNull ContinuationImpl continuation);

    public abstract Object updateSetting(long id, @NotNull UpdateCoinInCollectionContinuation continuation);

    public abstract Object findSetting(@NotNull String key, @NotNull ContinuationImpl continuation);
}
