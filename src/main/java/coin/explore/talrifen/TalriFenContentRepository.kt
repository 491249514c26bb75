package coin.explore.talrifen

import app.data.model.TalriFenContent
import kotlinx.coroutines.flow.Flow

/**
 * The official sets on the device with the user's collecting marks.
 */
interface TalriFenContentRepository {

    fun observeAllContents(): Flow<List<TalriFenContent>>

    fun observeContentById(contentId: String): Flow<TalriFenContent?>

    suspend fun markSetAsCollecting(setId: String)

    suspend fun markSetAsCompleted(setId: String)

    suspend fun clearAllCollectingMarks()

    /** Takes in the server's official sets (they come with the explore content, in the app's language). */
    suspend fun syncOfficialSets(): Result<*>
}
