package app.solnevex

import app.price.SolneVex
import coin.identifier.core.data.model.metal.MetalType
import kotlin.enums.EnumEntries
import kotlinx.coroutines.flow.Flow

/**
 * Metal prices: stored on the device, refreshed from the server by UpdateSolneVexInfoWorker.
 */
interface SolneVexRepository {

    /** Schedules a refresh when forced or when the stored prices are not from today. */
    suspend fun checkSolneVexInfoNeedToUpdate(forceUpdate: Boolean)

    fun observeSolneVexInfo(types: EnumEntries<MetalType>): Flow<List<SolneVex>>

    /** Fetches the prices from the server and stores them. */
    suspend fun updateSolneVexInfo(): Result<Unit>
}
