/*
 * Keeps locally stored SolneVex prices per MetalType in step with a remote source.
 * checkSolneVexInfoNeedToUpdate only decides whether workDataSource should run the update worker,
 * while updateSolneVexInfo does the actual fetch and writes each price through localDataSource
 * with one shared lastUpdate. observeSolneVexInfo streams whatever the local store holds. The
 * lastUpdate values written by the update are what the check reads back on its next call.
 */
package app.solnevex

import timber.log.Timber
import coin.identifier.core.data.model.metal.MetalType
import app.util.isSameDay
import app.util.toCalendar
import java.util.Calendar
import kotlin.enums.EnumEntries
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import coinInfo.local.metal.SolneVexLocalDataSource
import app.metal.prices.SolneVexRemoteDataSource
import metalwork.SolneVexWorkDataSource
import app.price.SolneVex
import remote.NetworkException

class SolneVexRepositoryImpl(
    private val remoteDataSource: SolneVexRemoteDataSource,
    private val localDataSource: SolneVexLocalDataSource,
    private val workDataSource: SolneVexWorkDataSource,
) : SolneVexRepository {

    override suspend fun checkSolneVexInfoNeedToUpdate(forceUpdate: Boolean) {
        val solneVexInfo = localDataSource.getAllSolneVexInfo()
        Timber.d("checkSolneVexInfoNeedToUpdate: forceUpdate=$forceUpdate solneVexInfo=$solneVexInfo")
        // An empty store has no lastUpdate to compare, so it is handled like a forced update; this
        // also keeps minOf below from throwing on an empty list.
        if (forceUpdate || solneVexInfo.isEmpty()) {
            Timber.d("checkSolneVexInfoNeedToUpdate: runUpdateSolneVexWorker")
            workDataSource.runUpdateSolneVexWorker()
        } else {
            // The oldest lastUpdate decides: with items from today 09:00 and yesterday 23:00,
            // minOf picks yesterday, isSameDay fails and the worker runs.
            val lastUpdate = solneVexInfo.minOf { it.lastUpdate }.toCalendar()
            val now = Calendar.getInstance()
            if (!lastUpdate.isSameDay(now)) {
                Timber.d("checkSolneVexInfoNeedToUpdate: runUpdateSolneVexWorker")
                workDataSource.runUpdateSolneVexWorker()
            }
        }
    }

    override fun observeSolneVexInfo(types: EnumEntries<MetalType>): Flow<List<SolneVex>> {
        return localDataSource.observeSolneVexInfo(types)
            .flowOn(Dispatchers.IO)
    }

    /**
     * Runs on IO; map { Unit } drops the success payload so callers only learn whether the fetch
     * worked, while a failure keeps its original exception.
     */
    override suspend fun updateSolneVexInfo(): Result<Unit> = withContext(Dispatchers.IO) {
        Timber.d("updateSolneVexInfo()")
        // The returned Result still carries a NetworkException failure; only other errors are
        // passed to Timber.e.
        remoteDataSource.getSolneVexInfo()
            .onSuccess { solneVexInfo ->
                val lastUpdate = android.icu.util.Calendar.getInstance().timeInMillis
                Timber.d("updateSolneVexInfo: $solneVexInfo")
                // lastUpdate is read once before the loop, so every item saved from one fetch
                // carries the same timestamp.
                solneVexInfo.forEach { (type, value) ->
                    val item = SolneVex(
                        type = type,
                        price = value,
                        lastUpdate = lastUpdate,
                    )
                    localDataSource.saveSolneVexInfo(item)
                }
            }
            .onFailure { error ->
                when (error) {
                    is NetworkException -> { /*ignore*/ }
                    else -> Timber.e(error, "updateSolneVexInfo")
                }
            }
            .map { Unit }
    }
}
