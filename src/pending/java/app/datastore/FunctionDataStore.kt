package app.datastore

import datastore.core.DataFailure
import datastore.core.DataRecovery

/**
 * Recovers by handing the failure to [produceNewData] and returning what it produces.
 */
public class FunctionDataStore<T>(
    private val produceNewData: (DataFailure) -> T
) : DataRecovery<T> {
    /**
     * Whatever produceNewData returns or throws reaches the caller unchanged.
     */
    override fun recover(failure: DataFailure): T = produceNewData(failure)
}
