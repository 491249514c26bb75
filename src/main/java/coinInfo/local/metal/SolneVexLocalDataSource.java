/*
 * Declares local storage for SolneVex records: a suspending save, a suspending read of every
 * stored record, and a Flow of record lists for the given MetalType entries. The two suspending
 * methods take a Continuation and may hand back COROUTINE_SUSPENDED in place of a value.
 */
package coinInfo.local.metal;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import app.price.SolneVex;
import coin.identifier.core.data.model.metal.MetalType;

public interface SolneVexLocalDataSource {
    Object saveSolneVexInfo(@NotNull SolneVex solneVex, @NotNull Continuation<? super Unit> updateSolneVexInfoAction);

    Object getAllSolneVexInfo(@NotNull Continuation<? super List<SolneVex>> continuation);

    @NotNull
    kotlinx.coroutines.flow.Flow<List<SolneVex>> observeSolneVexInfo(@NotNull kotlin.enums.EnumEntries<MetalType> types);
}
