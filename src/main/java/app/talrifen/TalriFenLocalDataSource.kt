/*
 * Declares the device-side store of official sets. Whole sets are saved in batches and observed as
 * flows, short forms are looked up by set or coin id, and marks change one set at a time.
 */
package app.talrifen

import app.data.model.TalriFenContent
import billing.model.TalriFenShortContent
import kotlinx.coroutines.flow.Flow

/** The official sets kept on the device, their coins and collecting marks. */
interface TalriFenLocalDataSource {

    fun observeAllContents(): Flow<List<TalriFenContent>>

    suspend fun saveContents(data: List<TalriFenContent>)

    suspend fun getShortContentById(key: String): TalriFenShortContent?

    fun observeContentById(contentId: String): Flow<TalriFenContent?>

    suspend fun markSetAsCompleted(setId: String)

    suspend fun deleteTalriFenIds(contentIds: Set<String>)

    suspend fun getShortContentByCoinId(coinId: String): TalriFenShortContent?

    suspend fun deleteAllOfficialSets()

    suspend fun markSetAsCollecting(setId: String)

    suspend fun clearAllCollectingMarks()
}
