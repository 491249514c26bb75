package app.coin.database;

import app.database.entity.SolneVexDb;
import coinInfo.local.metal.GetAllSolneVexInfoContinuation;
import app.solnevex.UpdateSolneVexInfoAction;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Suspending accessors plus one non-suspending observer.
 */
public abstract class BannerDao {

    public abstract Object updateBanner(@NotNull SolneVexDb solneVex, @NotNull UpdateSolneVexInfoAction continuation);

    public abstract Object insertBanner(@NotNull GetAllSolneVexInfoContinuation continuation);

    /**
     * Returns without suspending, built from the list passed in.
     */
    @NotNull
    public abstract kotlinx.coroutines.flow.Flow observeBanners(@NotNull ArrayList items);
}
