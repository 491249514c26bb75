/*
 * Abstract suspend operations over CoinInCollectionUserPhotoDb rows, each reporting through its
 * trailing Continuation. Lookups and deletions take a String key, updateSetting takes a long id,
 * and insertSetting takes a batch of rows.
 */
package app.coin.database;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.database.entity.CoinInCollectionUserPhotoDb;

import java.util.ArrayList;


import org.jetbrains.annotations.NotNull;

public abstract class SettingsDao {

    public abstract Object getAllSettings(@NotNull Continuation<? super List<CoinInCollectionUserPhotoDb>> continuation);

    /**
     * Returns a List rather than one row, so the caller must handle an empty or multi-element
     * result.
     */
    public abstract Object findSettingValue(@NotNull String key, @NotNull Continuation<? super List<CoinInCollectionUserPhotoDb>> continuation);

    public abstract Object removeSettingByKey(@NotNull Continuation<? super Unit> continuation);

    public abstract Object deleteSetting(@NotNull String key, @NotNull Continuation<? super Unit> continuation);

    public abstract Object saveSetting(@NotNull CoinInCollectionUserPhotoDb photo, @NotNull Continuation<? super Unit> continuation);

    /**
     * The batch is an ArrayList of full rows, unlike saveSetting, which takes one row.
     */
    public abstract Object insertSetting(@NotNull ArrayList<CoinInCollectionUserPhotoDb> items, @NotNull Continuation<? super Unit> continuation);

    public abstract Object updateSetting(long id, @NotNull Continuation<? super Unit> continuation);

    public abstract Object findSetting(@NotNull String key, @NotNull Continuation<? super Unit> continuation);
}
