package coinInfo.local.metal;

import java.io.Serializable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.solnevex.UpdateSolneVexInfoAction;

import org.jetbrains.annotations.NotNull;

import app.price.SolneVex;

/**
 * Local store for metal prices. Reads can suspend, and observation goes through a
 * SwitchingCollector.
 */
public interface SolneVexLocalDataSource {
    Object saveSolneVexInfo(@NotNull SolneVex solneVex, @NotNull UpdateSolneVexInfoAction updateSolneVexInfoAction);

    Serializable getAllSolneVexInfo(@NotNull ContinuationImpl continuation);

    @NotNull
    SwitchingCollector observeSolneVexInfo(@NotNull re.a_2 myCoinsTabList);
}
